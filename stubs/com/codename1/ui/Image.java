/* Stand-in for the UI framework's Image (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * An image of a known size.
 */
public abstract class Image {
    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * An image of the given size.
     */
    public abstract Image scaled(int width, int height);
}
