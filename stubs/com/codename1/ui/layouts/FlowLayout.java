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
        flow(parent, parent.getWidth(), true);
    }

    /**
     * Breaks the children into rows of the width, placing them when asked; gives the rows' height.
     */
    private int flow(Container parent, int width, boolean place) {
        ArrayList<Component> row = new ArrayList<Component>();
        int rowWidth = 0;
        int y = 0;
        for(Component c : parent) {
            if(!row.isEmpty() && rowWidth + c.getPreferredW() > width) {
                y += placeRow(row, rowWidth, y, width, place);
                row.clear();
                rowWidth = 0;
            }
            row.add(c);
            rowWidth += c.getPreferredW();
        }
        return y + placeRow(row, rowWidth, y, width, place);
    }

    private int placeRow(ArrayList<Component> row, int rowWidth, int y, int width, boolean place) {
        int rowHeight = 0;
        for(Component c : row) {
            rowHeight = Math.max(rowHeight, c.getPreferredH());
        }
        if(!place) {
            return rowHeight;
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

    /**
     * All the children in one row, as high as the rows they wrap into at the container's width
     * once it has one.
     */
    public Dimension getPreferredSize(Container parent) {
        int w = 0;
        for(Component c : parent) {
            w += c.getPreferredW();
        }
        return new Dimension(w, flow(parent, parent.getWidth() > 0 ? parent.getWidth() : w, false));
    }
}
