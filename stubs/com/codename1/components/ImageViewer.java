/* Stand-in for the UI framework's ImageViewer (the framework is the maker's and is not part of this repo). */
package com.codename1.components;

import com.codename1.ui.Container;
import com.codename1.ui.Image;

/**
 * Shows an image out of a list of images, both custom properties.
 */
public class ImageViewer extends Container {
    public String[] getPropertyNames() {
        return new String[] {"image", "imageList"};
    }

    public Class[] getPropertyTypes() {
        return new Class[] {Image.class, Image[].class};
    }
}
