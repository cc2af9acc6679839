/* Stand-in for the UI framework's Font (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * A fixed width font for the text screen: every character is 10 pixels wide and a line is 20 high.
 */
public class Font {
    private static final Font DEFAULT = new Font();

    public static Font getDefaultFont() {
        return DEFAULT;
    }

    public int getHeight() {
        return 20;
    }

    public int stringWidth(String s) {
        return s == null ? 0 : s.length() * 10;
    }
}
