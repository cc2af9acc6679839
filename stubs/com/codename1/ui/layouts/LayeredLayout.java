/* Stand-in for the UI framework's LayeredLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Dimension;

/**
 * Every child fills the container, the later ones over the earlier.
 */
public class LayeredLayout extends Layout {
    public void layoutContainer(Container parent) {
        for(Component c : parent) {
            c.setX(0);
            c.setY(0);
            c.setWidth(parent.getWidth());
            c.setHeight(parent.getHeight());
        }
    }

    public Dimension getPreferredSize(Container parent) {
        int w = 0;
        int h = 0;
        for(Component c : parent) {
            w = Math.max(w, c.getPreferredW());
            h = Math.max(h, c.getPreferredH());
        }
        return new Dimension(w, h);
    }
}
