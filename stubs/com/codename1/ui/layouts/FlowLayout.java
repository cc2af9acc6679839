/* Stand-in for the UI framework's FlowLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Dimension;

import java.util.ArrayList;

/**
 * Places the children at their preferred sizes left to right, starting a new row when one is full,
 * each row aligned by align and each child in its row by valign; fill rows stretches the children
 * of a row to its width.
 */
public class FlowLayout extends Layout {
    private int align = Component.LEFT;
    private int valign = Component.TOP;
    private boolean fillRows;

    public FlowLayout() {
    }

    public FlowLayout(int align) {
        this.align = align;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getValign() {
        return valign;
    }

    public void setValign(int valign) {
        this.valign = valign;
    }

    public boolean isFillRows() {
        return fillRows;
    }

    public void setFillRows(boolean fillRows) {
        this.fillRows = fillRows;
    }

    public void layoutContainer(Container parent) {
        int width = parent.getWidth();
        ArrayList<Component> row = new ArrayList<Component>();
        int rowWidth = 0;
        int y = 0;
        for(Component c : parent) {
            if(!row.isEmpty() && rowWidth + c.getPreferredW() > width) {
                y += placeRow(row, rowWidth, y, width);
                row.clear();
                rowWidth = 0;
            }
            row.add(c);
            rowWidth += c.getPreferredW();
        }
        placeRow(row, rowWidth, y, width);
    }

    private int placeRow(ArrayList<Component> row, int rowWidth, int y, int width) {
        int rowHeight = 0;
        for(Component c : row) {
            rowHeight = Math.max(rowHeight, c.getPreferredH());
        }
        int extra = fillRows || row.isEmpty() ? 0 : width - rowWidth;
        int x = align == Component.RIGHT ? extra : align == Component.CENTER ? extra / 2 : 0;
        for(Component c : row) {
            int w = c.getPreferredW() + (fillRows ? (width - rowWidth) / row.size() : 0);
            int h = c.getPreferredH();
            c.setX(x);
            c.setWidth(w);
            c.setHeight(h);
            c.setY(y + (valign == Component.BOTTOM ? rowHeight - h : valign == Component.CENTER ? (rowHeight - h) / 2 : 0));
            x += w;
        }
        return rowHeight;
    }

    public Dimension getPreferredSize(Container parent) {
        int w = 0;
        int h = 0;
        for(Component c : parent) {
            w += c.getPreferredW();
            h = Math.max(h, c.getPreferredH());
        }
        return new Dimension(w, h);
    }
}
