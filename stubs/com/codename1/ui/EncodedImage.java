/* Stand-in for the UI framework's EncodedImage (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An image kept as its encoded PNG or JPEG bytes, with its resource name and its size.
 */
public class EncodedImage extends Image {
    private final byte[] data;
    private final String name;
    private final int width;
    private final int height;

    private EncodedImage(byte[] data, String name, int width, int height) {
        this.data = data;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Decodes the bytes to learn the image's size.
     */
    public static EncodedImage create(byte[] data, String name) throws IOException {
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(data));
        if(img == null) {
            throw new IOException("Not an image: " + name);
        }
        return new EncodedImage(data, name, img.getWidth(), img.getHeight());
    }

    public byte[] getImageData() {
        return data;
    }

    public String getImageName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public EncodedImage scaled(int width, int height) {
        return new EncodedImage(data, name, width, height);
    }
}
