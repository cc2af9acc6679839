/* Stand-in for the UI framework's FileSystemStorage (the framework is the maker's and is not part of this repo). */
package com.codename1.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The files of this machine. The app home is the folder named by the system property app.home,
 * by default .guibuilder in the user's home.
 */
public class FileSystemStorage {
    private static final FileSystemStorage INSTANCE = new FileSystemStorage();

    public static FileSystemStorage getInstance() {
        return INSTANCE;
    }

    /**
     * The app home folder, ending with a separator.
     */
    public String getAppHomePath() {
        String home = System.getProperty("app.home", System.getProperty("user.home") + File.separator + ".guibuilder");
        return home.endsWith(File.separator) ? home : home + File.separator;
    }

    public boolean exists(String file) {
        return new File(file).exists();
    }

    public long getLastModified(String file) {
        return new File(file).lastModified();
    }

    public long getLength(String file) {
        return new File(file).length();
    }

    public InputStream openInputStream(String file) throws IOException {
        return new FileInputStream(file);
    }

    public OutputStream openOutputStream(String file) throws IOException {
        return new FileOutputStream(file);
    }

    public void delete(String file) {
        new File(file).delete();
    }
}
