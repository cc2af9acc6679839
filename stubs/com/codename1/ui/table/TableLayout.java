/* Stand-in for the UI framework's TableLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.table;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.layouts.Layout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table of cells: each child takes the cell of its constraint, spanning rows and columns; a
 * child added without a row or column takes the next free cell. A column is as wide as its widest
 * child or its width percentage of the container, a row likewise; growing horizontally gives the
 * last column the width left. A child with an alignment keeps its preferred size in its cell,
 * otherwise it fills the cell.
 */
public class TableLayout extends Layout {
    /**
     * Where a child sits and how.
     */
    public static class Constraint {
        private int row;
        private int column;
        private int widthPercentage = -1;
        private int heightPercentage = -1;
        private int horizontalAlign = -1;
        private int verticalAlign = -1;
        private int horizontalSpan = 1;
        private int verticalSpan = 1;

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getWidthPercentage() {
            return widthPercentage;
        }

        public void setWidthPercentage(int widthPercentage) {
            this.widthPercentage = widthPercentage;
        }

        public int getHeightPercentage() {
            return heightPercentage;
        }

        public void setHeightPercentage(int heightPercentage) {
            this.heightPercentage = heightPercentage;
        }

        public int getHorizontalAlign() {
            return horizontalAlign;
        }

        public void setHorizontalAlign(int horizontalAlign) {
            this.horizontalAlign = horizontalAlign;
        }

        public int getVerticalAlign() {
            return verticalAlign;
        }

        public void setVerticalAlign(int verticalAlign) {
            this.verticalAlign = verticalAlign;
        }

        public int getHorizontalSpan() {
            return horizontalSpan;
        }

        public void setHorizontalSpan(int horizontalSpan) {
            this.horizontalSpan = horizontalSpan;
        }

        public int getVerticalSpan() {
            return verticalSpan;
        }

        public void setVerticalSpan(int verticalSpan) {
            this.verticalSpan = verticalSpan;
        }
    }

    private final int rows;
    private final int columns;
    private boolean growHorizontally;
    private final Map<Component, Constraint> constraints = new LinkedHashMap<Component, Constraint>();

    public TableLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isGrowHorizontally() {
        return growHorizontally;
    }

    public void setGrowHorizontally(boolean growHorizontally) {
        this.growHorizontally = growHorizontally;
    }

    /**
     * A constraint for the cell; -1 leaves the row or column to the next free cell.
     */
    public Constraint createConstraint(int row, int column) {
        Constraint c = new Constraint();
        c.row = row;
        c.column = column;
        return c;
    }

    private boolean isFree(int row, int column) {
        for(Constraint c : constraints.values()) {
            if(row >= c.row && row < c.row + c.verticalSpan && column >= c.column && column < c.column + c.horizontalSpan) {
                return false;
            }
        }
        return true;
    }

    public void addLayoutComponent(Object value, Component comp, Container c) {
        Constraint con = value == null ? createConstraint(-1, -1) : (Constraint)value;
        for(int r = 0 ; (con.row < 0 || con.column < 0) && r <= rows + constraints.size() ; r++) {
            for(int col = 0 ; col < columns ; col++) {
                if((con.row < 0 || con.row == r) && (con.column < 0 || con.column == col) && isFree(r, col)) {
                    con.row = r;
                    con.column = col;
                    break;
                }
            }
        }
        constraints.put(comp, con);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Object getComponentConstraint(Component comp) {
        return constraints.get(comp);
    }

    private int[] sizes(int count, int total, boolean horizontal, boolean preferredOnly) {
        int[] s = new int[count];
        for(Map.Entry<Component, Constraint> e : constraints.entrySet()) {
            Constraint c = e.getValue();
            int index = horizontal ? c.column : c.row;
            int pct = horizontal ? c.widthPercentage : c.heightPercentage;
            if(index < 0 || index >= count || (horizontal ? c.horizontalSpan : c.verticalSpan) != 1) {
                continue;
            }
            int size = pct > 0 && !preferredOnly ? total * pct / 100 : horizontal ? e.getKey().getPreferredW() : e.getKey().getPreferredH();
            s[index] = Math.max(s[index], size);
        }
        if(horizontal && growHorizontally && !preferredOnly && count > 0) {
            int used = 0;
            for(int iter = 0 ; iter < count - 1 ; iter++) {
                used += s[iter];
            }
            s[count - 1] = Math.max(s[count - 1], total - used);
        }
        return s;
    }

    private int rowCount() {
        int r = rows;
        for(Constraint c : constraints.values()) {
            r = Math.max(r, c.row + c.verticalSpan);
        }
        return r;
    }

    private static int sum(int[] s, int from, int to) {
        int total = 0;
        for(int iter = Math.max(0, from) ; iter < Math.min(to, s.length) ; iter++) {
            total += s[iter];
        }
        return total;
    }

    /**
     * Cells start at the parent's top left corner. Children get no margins and nothing is mirrored
     * in right to left mode. This differs from the framework's TableLayout, which insets cells by
     * the container's padding and each child by its margins.
     */
    public void layoutContainer(Container parent) {
        int[] w = sizes(columns, parent.getWidth(), true, false);
        int[] h = sizes(rowCount(), parent.getHeight(), false, false);
        for(Map.Entry<Component, Constraint> e : constraints.entrySet()) {
            Component cmp = e.getKey();
            Constraint c = e.getValue();
            int x = sum(w, 0, c.column);
            int y = sum(h, 0, c.row);
            int cw = sum(w, c.column, c.column + c.horizontalSpan);
            int ch = sum(h, c.row, c.row + c.verticalSpan);
            int pw = cw;
            int ph = ch;
            if(c.horizontalAlign == Component.LEFT || c.horizontalAlign == Component.CENTER || c.horizontalAlign == Component.RIGHT) {
                pw = Math.min(cmp.getPreferredW(), cw);
                x += c.horizontalAlign == Component.RIGHT ? cw - pw : c.horizontalAlign == Component.CENTER ? (cw - pw) / 2 : 0;
            }
            if(c.verticalAlign == Component.TOP || c.verticalAlign == Component.CENTER || c.verticalAlign == Component.BOTTOM) {
                ph = Math.min(cmp.getPreferredH(), ch);
                y += c.verticalAlign == Component.BOTTOM ? ch - ph : c.verticalAlign == Component.CENTER ? (ch - ph) / 2 : 0;
            }
            cmp.setX(x);
            cmp.setY(y);
            cmp.setWidth(pw);
            cmp.setHeight(ph);
        }
    }

    /**
     * The size is only the sum of the children's preferred widths and heights. It leaves out the
     * container's padding and the children's margins, which the framework's TableLayout adds in.
     */
    public Dimension getPreferredSize(Container parent) {
        int[] w = sizes(columns, 0, true, true);
        int[] h = sizes(rowCount(), 0, false, true);
        return new Dimension(sum(w, 0, w.length), sum(h, 0, h.length));
    }
}
