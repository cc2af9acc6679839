/* Stand-in for the UI framework's Rectangle (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.geom;

/**
 * A position and a size.
 */
public class Rectangle {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * True when the point lies inside this rectangle.
     */
    public boolean contains(int px, int py) {
        return contains(x, y, width, height, px, py, 1, 1);
    }

    /**
     * True when the second rectangle lies wholly inside the first.
     */
    public static boolean contains(int rx, int ry, int rw, int rh, int x, int y, int w, int h) {
        return x >= rx && y >= ry && x + w <= rx + rw && y + h <= ry + rh;
    }
}
