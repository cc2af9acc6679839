/* Stand-in for the UI framework's Style (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.plaf;

import com.codename1.ui.Component;
import com.codename1.ui.Font;

/**
 * Padding and margin on each side (indexed by Component.TOP, LEFT, BOTTOM and RIGHT) and a font.
 */
public class Style {
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private Font font = Font.getDefaultFont();

    public int getPadding(int side) {
        return padding[side];
    }

    /**
     * The padding of a side; in right to left mode left and right trade places.
     */
    public int getPadding(boolean rtl, int side) {
        if(rtl && (side == Component.LEFT || side == Component.RIGHT)) {
            side = side == Component.LEFT ? Component.RIGHT : Component.LEFT;
        }
        return padding[side];
    }

    public void setPadding(int side, int value) {
        padding[side] = value;
    }

    public int getMargin(int side) {
        return margin[side];
    }

    public void setMargin(int side, int value) {
        margin[side] = value;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
