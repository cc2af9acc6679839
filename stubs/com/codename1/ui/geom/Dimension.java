/* Stand-in for the UI framework's Dimension (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.geom;

/**
 * A width and a height.
 */
public class Dimension {
    private int width;
    private int height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
