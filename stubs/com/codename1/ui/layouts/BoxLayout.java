/* Stand-in for the UI framework's BoxLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Dimension;

/**
 * Stacks the children along one axis at their preferred lengths, each as wide (or high) as the
 * container.
 */
public class BoxLayout extends Layout {
    public static final int X_AXIS = 1;
    public static final int Y_AXIS = 2;

    private final int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }

    public int getAxis() {
        return axis;
    }

    public void layoutContainer(Container parent) {
        int pos = 0;
        for(Component c : parent) {
            if(axis == X_AXIS) {
                c.setX(pos);
                c.setY(0);
                c.setWidth(c.getPreferredW());
                c.setHeight(parent.getHeight());
                pos += c.getWidth();
            } else {
                c.setX(0);
                c.setY(pos);
                c.setWidth(parent.getWidth());
                c.setHeight(c.getPreferredH());
                pos += c.getHeight();
            }
        }
    }

    public Dimension getPreferredSize(Container parent) {
        int w = 0;
        int h = 0;
        for(Component c : parent) {
            if(axis == X_AXIS) {
                w += c.getPreferredW();
                h = Math.max(h, c.getPreferredH());
            } else {
                w = Math.max(w, c.getPreferredW());
                h += c.getPreferredH();
            }
        }
        return new Dimension(w, h);
    }
}
