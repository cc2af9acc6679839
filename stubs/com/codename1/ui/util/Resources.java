/* Stand-in for the UI framework's Resources (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.util;

import com.codename1.ui.EncodedImage;
import com.codename1.ui.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A resource file in the stand-in's own format: a ZIP archive of PNG or JPEG files, each image
 * named by its entry's name. The same image instance comes back for a name each time.
 */
public class Resources {
    private final LinkedHashMap<String, Image> images = new LinkedHashMap<String, Image>();

    public static Resources open(InputStream is) throws IOException {
        Resources r = new Resources();
        ZipInputStream zip = new ZipInputStream(is);
        for(ZipEntry e = zip.getNextEntry() ; e != null ; e = zip.getNextEntry()) {
            if(!e.isDirectory()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for(int n = zip.read(buf) ; n > 0 ; n = zip.read(buf)) {
                    b.write(buf, 0, n);
                }
                r.images.put(e.getName(), EncodedImage.create(b.toByteArray(), e.getName()));
            }
        }
        return r;
    }

    /**
     * The image of the name, or null.
     */
    public Image getImage(String name) {
        return images.get(name);
    }

    public String[] getImageResourceNames() {
        return images.keySet().toArray(new String[0]);
    }
}
