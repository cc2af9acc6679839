/* Stand-in for the UI framework's GridLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Dimension;

/**
 * Cells of one size, filled row by row; more children than cells add rows.
 */
public class GridLayout extends Layout {
    private final int rows;
    private final int columns;

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    private int rowCount(Container parent) {
        return Math.max(rows, (parent.getComponentCount() + columns - 1) / columns);
    }

    public void layoutContainer(Container parent) {
        int cw = parent.getWidth() / columns;
        int ch = parent.getHeight() / rowCount(parent);
        for(int iter = 0 ; iter < parent.getComponentCount() ; iter++) {
            Component c = parent.getComponentAt(iter);
            c.setX((iter % columns) * cw);
            c.setY((iter / columns) * ch);
            c.setWidth(cw);
            c.setHeight(ch);
        }
    }

    public Dimension getPreferredSize(Container parent) {
        int w = 0;
        int h = 0;
        for(Component c : parent) {
            w = Math.max(w, c.getPreferredW());
            h = Math.max(h, c.getPreferredH());
        }
        return new Dimension(w * columns, h * rowCount(parent));
    }
}
