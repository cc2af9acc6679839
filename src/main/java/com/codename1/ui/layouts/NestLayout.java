package com.codename1.ui.layouts;

import com.codename1.io.Util;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.plaf.Style;
import com.codename1.util.LazyValue;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The simple group layout is a layout designed to allow creation of layouts that are more sophisticated
 * than a typical grid bag but simple enough to update/maintain.
 */
public class NestLayout extends Layout {
    /**
     * One Dimension shared by every NestLayout instance. Each getPreferredSize call overwrites it,
     * so callers must copy the values before the next call.
     */
    private static final Dimension preferredSize = new Dimension();

    /**
     * Indicates the preferred size of this axis should be used
     */
    public static final int SIZE_PREFERRED = 0;

    /**
     * Indicates the component should fill the size of its row/column on this axis
     */
    public static final int SIZE_ROW_COLUMN = 1;

    /**
     * Indicates the columns/rows of this axis should grow to fill the space
     */
    public static final int SIZE_GROW = 2;

    /**
     * Constraints live on the component as a client property, not in this layout, so they stay
     * with the component.
     */
    private static final String CONSTRAINT_CONSTANT = "cn1$SimpleGroupLayoutConstraint";

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private ArrayList<RowColumn> rows = new ArrayList<RowColumn>();
    private ArrayList<RowColumn> columns = new ArrayList<RowColumn>();

    static class Constraint {
        Component parent;
        RowColumn row;
        RowColumn column;
        /**
         * Index 0 is the horizontal axis and index 1 the vertical one. By default a component is
         * left and baseline aligned and fills its row and column on both axes.
         */
        private final int[] align = { Component.LEFT, Component.BASELINE };
        private final int[] size = { SIZE_ROW_COLUMN, SIZE_ROW_COLUMN };

        private Constraint() {}

        /**
         * The align and size values are copied into new arrays, so the clone can be changed
         * independently. The row and column references are shared.
         */
        public Constraint cloneConstraint() {
            Constraint c = new Constraint();
            c.parent = parent;
            c.row = row;
            c.column = column;
            c.align[HORIZONTAL] = align[HORIZONTAL];
            c.align[VERTICAL] = align[VERTICAL];
            c.size[HORIZONTAL] = size[HORIZONTAL];
            c.size[VERTICAL] = size[VERTICAL];
            return c;
        }
    }

    /**
     * Used for both rows and columns. size caches the measured extent (-1 means stale), actualSize
     * adds any grow pixels, and position is the start offset set by the last layout.
     */
    static class RowColumn implements Comparable<RowColumn> {
        /**
         * -1 means no edge attachment.
         */
        int attachment = -1;
        RowColumn rowColumnAttachment;
        Component[] components;
        int size = -1;
        int actualSize;
        int position;
        boolean grows;

        public RowColumn cloneRowColumn() {
            RowColumn c = new RowColumn();
            c.attachment = attachment;
            c.rowColumnAttachment = rowColumnAttachment;
            // The components array is copied so that later inserts or removals on the live row
            // cannot change a saved copy. rowColumnAttachment still points at the original object.
            c.components = new Component[components.length];
            System.arraycopy(components, 0, c.components, 0, components.length);
            c.size = size;
            c.actualSize = actualSize;
            c.position = position;
            c.grows = grows;
            return c;
        }

        /**
         * Order used by the sort in layoutContainer: TOP or LEFT attached entries first, BOTTOM or
         * RIGHT attached entries last, and an entry attached to another comes after it. All else
         * compares equal, and since Collections.sort is stable those keep the order they were
         * added in.
         */
        @Override
        public int compareTo(RowColumn o) {
            switch(attachment) {
                case Component.TOP:
                case Component.LEFT:
                    return -1;
                case Component.BOTTOM:
                case Component.RIGHT:
                    return 1;
            }
            switch(o.attachment) {
                case Component.TOP:
                case Component.LEFT:
                    return 1;
                case Component.BOTTOM:
                case Component.RIGHT:
                    return -1;
            }
            if(rowColumnAttachment != null && rowColumnAttachment == o) {
                return 1;
            }
            if(o.rowColumnAttachment != null && o.rowColumnAttachment == this) {
                return -1;
            }
            return 0;
        }
    }

    @Override
    public boolean obscuresPotential(Container parent) {
        return false;
    }

    @Override
    public boolean isConstraintTracking() {
        return true;
    }

    @Override
    public boolean isOverlapSupported() {
        return false;
    }

    @Override
    public Object getComponentConstraint(Component comp) {
        return comp.getClientProperty(CONSTRAINT_CONSTANT);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        Constraint c = constraint(comp);
        // Only row is tested, so a component placed in a row must also be in a column. Both arrays
        // shrink by one, which assumes the component is present in each.
        if(c.row != null) {
            Component[] cmpArr = new Component[c.row.components.length - 1];
            Util.removeObjectAtOffset(c.row.components, cmpArr, comp);
            c.row.components = cmpArr;
            cmpArr = new Component[c.column.components.length - 1];
            Util.removeObjectAtOffset(c.column.components, cmpArr, comp);
            c.column.components = cmpArr;
        }
        // Clearing the property makes a later re-add start from default alignment and sizing.
        comp.putClientProperty(CONSTRAINT_CONSTANT, null);
    }

    /**
     * The row and column are never taken from the passed constraint and stay null. The component
     * is only placed once row() or column() assigns it.
     */
    @Override
    public void addLayoutComponent(Object value, Component comp, Container c) {
        // copy the alignment and sizing of an existing constraint into a fresh one for this component
        if (value != null && value instanceof Constraint) {
            Constraint cnt = new Constraint();
            Constraint orig = (Constraint)value;
            cnt.parent = comp;
            cnt.align[HORIZONTAL] = orig.align[HORIZONTAL];
            cnt.align[VERTICAL] = orig.align[VERTICAL];
            cnt.size[HORIZONTAL] = orig.size[HORIZONTAL];
            cnt.size[VERTICAL] = orig.size[VERTICAL];
            value = cnt;
        } else {
            value = constraint(comp);
        }
        comp.putClientProperty(CONSTRAINT_CONSTANT, value);
    }

    @Override
    public void layoutContainer(Container parent) {
        Style parentStyle = parent.getStyle();
        int top = parentStyle.getPadding(false, Component.TOP);
        int left = parentStyle.getPadding(parent.isRTL(), Component.LEFT);
        int targetWidth = parent.getWidth();
        int targetHeight = parent.getHeight();

        // Sorting reorders the lists in place, so after a layout pass every row or column offset
        // used by the public getters and inserters refers to the sorted order.
        Collections.sort(rows);
        Collections.sort(columns);

        // calculate the total height/width and how many rows/columns grow
        int position = top;
        int rowGrowCount = 0;
        // Totals include both paddings, so the grow share is the space left inside the full
        // container size.
        int totalHeight = top + parentStyle.getPadding(false, Component.BOTTOM);
        int columnGrowCount = 0;
        int totalWidth = left + parentStyle.getPadding(parent.isRTL(), Component.RIGHT);

        for(RowColumn r : rows) {
            // Setting size to -1 forces getRowHeight to measure again. The second pass below then
            // reads this cached value instead of measuring a second time.
            r.size = -1;
            int h = getRowHeight(r);
            r.actualSize = r.size;
            if(r.grows) {
                rowGrowCount++;
            }
            totalHeight += h;
        }

        for(RowColumn r : columns) {
            r.size = -1;
            int h = getColumnWidth(r);
            r.actualSize = r.size;
            if(r.grows) {
                columnGrowCount++;
            }
            totalWidth += h;
        }

        int rowGrowPixels = 0;
        if(rowGrowCount > 0) {
            // Integer division spreads the leftover space evenly, e.g. target 500, total 379, two
            // growing rows gives 60 each and drops the remaining 1 pixel. When the content is
            // taller than the target this goes negative and growing rows shrink.
            rowGrowPixels = (targetHeight - totalHeight) / rowGrowCount;
        }

        int columnGrowPixels = 0;
        if(columnGrowCount > 0) {
            columnGrowPixels = (targetWidth - totalWidth) / columnGrowCount;
        }

        // now that we know the total height we can iterate and position/size the components properly
        for(RowColumn r : rows) {
            // Returns the size cached in the first pass. actualSize already holds it and only
            // gains the grow pixels here.
            int h = getRowHeight(r);
            if(r.grows) {
                h += rowGrowPixels;
                r.actualSize += rowGrowPixels;
            }

            r.position = position;

            for(Component c : r.components) {
                Constraint cnt = constraint(c);
                Style s = c.getStyle();
                int marginTop = s.getMargin(Component.TOP);
                int marginBottom = s.getMargin(Component.BOTTOM);
                // SIZE_GROW is handled per component exactly like SIZE_ROW_COLUMN. The extra space
                // comes from the row having grown. Any other size value leaves the component's
                // bounds unchanged.
                switch (cnt.size[VERTICAL]) {
                    case SIZE_ROW_COLUMN:
                    case SIZE_GROW:
                        c.setHeight(h - marginTop - marginBottom);
                        c.setY(r.position + marginTop);
                        break;
                    case SIZE_PREFERRED:
                        int prefH = c.getPreferredH();
                        // The preferred height is capped to the row's height minus margins, so a
                        // component never overflows its row.
                        c.setHeight(Math.min(prefH, h - marginTop - marginBottom));
                        switch (cnt.align[VERTICAL]) {
                            case Component.TOP:
                                c.setY(r.position + marginTop);
                                break;

                            case Component.CENTER:
                            // BASELINE, the default vertical alignment, is positioned as centered.
                            // For example, row height 40, component height 20 and top margin 2 put
                            // y at position + 12.
                            case Component.BASELINE:
                                c.setY(r.position + ((h - c.getHeight()) / 2) + marginTop);
                                break;

                            case Component.BOTTOM:
                                // The bottom edge sits at the row end minus the bottom margin,
                                // i.e. y = position + h - height - marginBottom.
                                c.setY(r.position + (h - c.getHeight()) - marginBottom);
                                break;
                        }
                }
            }
            // Rows are stacked with no gap, each advancing by its grown height.
            position += h;
        }

        // now we only need to go back to the columns and handle the width/column growth
        position = left;
        for(RowColumn r : columns) {
            int w = getColumnWidth(r);
            if(r.grows) {
                w += columnGrowPixels;
                r.actualSize += columnGrowPixels;
            }

            r.position = position;

            for(Component c : r.components) {
                Style s = c.getStyle();
                int marginLeft = s.getMargin(Component.LEFT);
                int marginRight = s.getMargin(Component.RIGHT);
                Constraint cnt = constraint(c);
                switch(cnt.size[HORIZONTAL]) {
                    case SIZE_ROW_COLUMN:
                    case SIZE_GROW:
                        c.setWidth(w - marginLeft - marginRight);
                        c.setX(r.position + marginLeft);
                        break;
                    case SIZE_PREFERRED:
                        int prefW = Math.min(c.getPreferredW(), w - marginLeft - marginRight);
                        c.setWidth(prefW);
                        // Any other alignment value leaves X where it was.
                        switch (cnt.align[HORIZONTAL]) {
                            case Component.LEFT:
                                c.setX(r.position + marginLeft);
                                break;

                            case Component.RIGHT:
                                c.setX(r.position + (w - prefW) - marginRight);
                                break;

                            case Component.CENTER:
                                c.setX(r.position + ((w - prefW) / 2) + marginLeft);
                                break;
                        }
                }
            }
            position += w;
        }
    }

    /**
     * Creates and attaches a default constraint on first access, so even the query methods have
     * this side effect. parent is reset on every call, which restoreState relies on to find the
     * owning component.
     */
    static Constraint constraint(Component cmp) {
        Constraint c = (Constraint)cmp.getClientProperty(CONSTRAINT_CONSTANT);
        if(c == null) {
            c = new Constraint();
            cmp.putClientProperty(CONSTRAINT_CONSTANT, c);
        }
        c.parent = cmp;
        return c;
    }

    private int getColumnWidth(RowColumn rc) {
        int w = 0;
        // A size above -1 is a cached measurement. Only layoutContainer resets it to -1.
        if(rc.size > -1) {
            return rc.size;
        }
        boolean grows = false;
        for(Component cc : rc.components) {
            Constraint cons = constraint(cc);
            grows |= cons.size[HORIZONTAL] == SIZE_GROW;
            // column width is the width of the widest component including its margins
            Style s = cc.getStyle();
            // For example, preferred widths 80 with margins 2+2 and 100 with no margins give a
            // column width of 100. Any SIZE_GROW member also marks the whole column as growing.
            w = Math.max(cc.getPreferredW() + s.getMargin(Component.LEFT) + s.getMargin(Component.RIGHT), w);
        }
        rc.grows = grows;
        rc.size = w;
        return w;
    }

    private int getColumnWidth(Component cmp) {
        Constraint con = constraint(cmp);
        return getColumnWidth(con.column);
    }

    private int getRowHeight(RowColumn rc) {
        // row height is the height of the tallest component including its margins
        if(rc.size > -1) {
            return rc.size;
        }
        boolean grows = false;
        int h = 0;
        for(Component cc : rc.components) {
            grows |= constraint(cc).size[VERTICAL] == SIZE_GROW;
            Style s = cc.getStyle();
            h = Math.max(cc.getPreferredH() + s.getMargin(Component.TOP) + s.getMargin(Component.BOTTOM), h);
        }
        rc.size = h;
        rc.grows = grows;
        return h;
    }

    private int getRowHeight(Component cmp) {
        Constraint con = constraint(cmp);
        return getRowHeight(con.row);
    }

    /**
     * Preferred width of a row is the sum of each member's width plus its horizontal margins. For
     * example, a preferred 50 plus a column width of 120 plus 4+4 margins gives 178. Any SIZE_GROW
     * member makes the row claim the whole display width.
     */
    private int calcRowWidth(Component cmp, Constraint con) {
        int w = 0;
        Component[] arr = constraint(cmp).row.components;
        for(Component a : arr) {
            con = constraint(a);
            switch (con.size[HORIZONTAL]) {
                case SIZE_PREFERRED:
                    w += a.getPreferredW();
                    break;
                case SIZE_ROW_COLUMN:
                    w += getColumnWidth(a);
                    break;
                case SIZE_GROW:
                    return Display.getInstance().getDisplayWidth();
            }
            Style s = a.getStyle();
            w += s.getMargin(Component.LEFT) + s.getMargin(Component.RIGHT);
        }
        return w;
    }

    /**
     * Vertical counterpart of calcRowWidth: sums each member's height plus its vertical margins,
     * and any SIZE_GROW member claims the whole display height.
     */
    private int calcColumnHeight(Component cmp, Constraint con) {
        int h = 0;
        Component[] arr = constraint(cmp).column.components;
        for(Component a : arr) {
            con = constraint(a);
            switch (con.size[VERTICAL]) {
                case SIZE_PREFERRED:
                    h += a.getPreferredH();
                    break;
                case SIZE_ROW_COLUMN:
                    h += getRowHeight(a);
                    break;
                case SIZE_GROW:
                    return Display.getInstance().getDisplayHeight();
            }
            Style s = a.getStyle();
            h += s.getMargin(Component.TOP) + s.getMargin(Component.BOTTOM);
        }
        return h;
    }

    /**
     * On a preferred size query to the layout we return the widest row and the tallest column
     */
    @Override
    public Dimension getPreferredSize(Container parent) {
        // Each row and column is measured once, through its first component. Every child must
        // already belong to both a row and a column when this runs.
        int cmpCount = parent.getComponentCount();
        int width = 0;
        int height = 0;
        for(int iter = 0 ; iter < cmpCount ; iter++) {
            Component current = parent.getComponentAt(iter);
            Constraint cnt = constraint(current);
            if(cnt.row.components[0] == current) {
                width = Math.max(width, calcRowWidth(current, cnt));
            }
            if(cnt.column.components[0] == current) {
                height = Math.max(height, calcColumnHeight(current, cnt));
            }
        }

        preferredSize.setWidth(width);
        preferredSize.setHeight(height);
        return preferredSize;
    }

    /**
     * A row in the layout is defined as a set of components that are attached to each other horizontally.
     *
     * @param cmps the components in this row
     * @return this for API chain calls
     */
    public NestLayout row(Component... cmps) {
        RowColumn rc = new RowColumn();
        // The varargs array is kept by reference, so an array passed in explicitly must not be
        // modified afterwards.
        rc.components = cmps;
        for(int i = 0 ; i < cmps.length ; i++) {
            Constraint c = constraint(cmps[i]);
            c.row = rc;
        }
        rows.add(rc);
        return this;
    }

    /**
     * Inserts a component into an existing row
     *
     * @param rowOffset the row into which we will insert the component
     * @param position the offset within the row
     * @param cmp the component to insert into the row
     * @return this for API chain calls
     */
    public NestLayout row(int rowOffset, int position, Component cmp) {
        RowColumn rc = rows.get(rowOffset);
        Component[] cmps = new Component[rc.components.length + 1];
        Util.insertObjectAtOffset(rc.components, cmps, position, cmp);
        rc.components = cmps;
        constraint(cmp).row = rc;
        return this;
    }

    /**
     * Inserts a component into an existing column
     *
     * @param columnOffset the column into which we will insert the component
     * @param position the offset within the column
     * @param cmp the component to insert into the column
     * @return this for API chain calls
     */
    public NestLayout column(int columnOffset, int position, Component cmp) {
        RowColumn rc = columns.get(columnOffset);
        Component[] cmps = new Component[rc.components.length + 1];
        Util.insertObjectAtOffset(rc.components, cmps, position, cmp);
        rc.components = cmps;
        constraint(cmp).column = rc;
        return this;
    }

    /**
     * Similar to {@link #row(com.codename1.ui.Component...)} but also adds the components to the container
     *
     * @param cnt the container to which the components are added
     * @param cmps the components(s) that form the new row
     * @return this for API chain calls
     */
    public NestLayout addRow(Container cnt, Component... cmps) {
        // Components are added to the container before the row is built, so each gets its
        // constraint stored on it.
        for(Component c : cmps) {
            cnt.addComponent(c);
        }
        return row(cmps);
    }

    /**
     * Similar to {@link #column(com.codename1.ui.Component...)} but also adds the components to the container
     *
     * @param cnt the container to which the components are added
     * @param cmps the components(s) that form the new column
     * @return this for API chain calls
     */
    public NestLayout addColumn(Container cnt, Component... cmps) {
        for(Component c : cmps) {
            cnt.addComponent(c);
        }
        return column(cmps);
    }

    /**
     * A column in the layout is defined as a set of components that are attached to each other vertically.
     *
     * @param cmps the components in this column
     * @return this for API chain calls
     */
    public NestLayout column(Component... cmps) {
        RowColumn rc = new RowColumn();
        rc.components = cmps;
        for(int i = 0 ; i < cmps.length ; i++) {
            Constraint c = constraint(cmps[i]);
            c.column = rc;
        }
        columns.add(rc);
        return this;
    }

    /**
     * Forces the component to be aligned with the left horizontal axis
     *
     * @param cmps one or more components that should be horizontally aligned side by side
     * @return this for API chain calls
     */
    public NestLayout alignHLeft(Component... cmps) {
        align(Component.LEFT, HORIZONTAL, cmps);
        return this;
    }

    /**
     * Forces the component to be aligned with the center horizontal axis
     *
     * @param cmps one or more components that should be horizontally aligned side by side
     * @return this for API chain calls
     */
    public NestLayout alignHCenter(Component... cmps) {
        align(Component.CENTER, HORIZONTAL, cmps);
        return this;
    }

    /**
     * Forces the component to be aligned with the right horizontal axis
     *
     * @param cmps one or more components that should be horizontally aligned side by side
     * @return this for API chain calls
     */
    public NestLayout alignHRight(Component... cmps) {
        align(Component.RIGHT, HORIZONTAL, cmps);
        return this;
    }

    /**
     * Forces the component to be aligned with the top vertical axis
     *
     * @param cmps one or more components that should be vertically aligned side by side
     * @return this for API chain calls
     */
    public NestLayout alignVTop(Component... cmps) {
        align(Component.TOP, VERTICAL, cmps);
        return this;
    }

    /**
     * Forces the component to be aligned with the middle vertical axis
     *
     * @param cmps one or more components that should be vertical aligned side by side
     * @return this for API chain calls
     */
    public NestLayout alignVMiddle(Component... cmps) {
        align(Component.CENTER, VERTICAL, cmps);
        return this;
    }

    /**
     * Forces the component to be aligned with the bottom vertical axis
     *
     * @param cmps one or more components that should be vertical aligned side by side
     * @return this for API chain calls
     */
    public NestLayout alignVBottom(Component... cmps) {
        align(Component.BOTTOM, VERTICAL, cmps);
        return this;
    }

    /**
     * Aligns the give components considering the axis
     *
     * @param h {@link Component#LEFT} {@link Component#CENTER} or {@link Component#RIGHT} for horizontal axis or {@link Component#TOP} {@link Component#BOTTOM} or {@link Component#CENTER} for vertical axis
     * @param axis the axis expected values are {@link #HORIZONTAL} or {@link #VERTICAL}
     * @param cmps one or more components that should share the same alignment
     */
    public void align(int h, int axis, Component... cmps) {
        for(Component k : cmps) {
            Constraint c = constraint(k);
            // axis indexes the two-element align array, so a value other than 0 or 1 throws
            // ArrayIndexOutOfBoundsException.
            c.align[axis] = h;
        }
    }

    /**
     * Sets the sizing mode of the given components on the given axis
     *
     * @param s {@link #SIZE_PREFERRED}, {@link #SIZE_ROW_COLUMN} or {@link #SIZE_GROW}
     * @param axis the axis expected values are {@link #HORIZONTAL} or {@link #VERTICAL}
     * @param cmps one or more components that should share the same size
     */
    public void size(int s, int axis, Component... cmps) {
        for(Component k : cmps) {
            Constraint c = constraint(k);
            c.size[axis] = s;
        }
    }

    /**
     * Growing on the horizontal axis will cause the column of the given components to grow no matter what rows they are part of
     *
     * @param cmps one or more components that should share the same size
     * @return this for API chain calls
     */
    public NestLayout growH(Component... cmps) {
        size(SIZE_GROW, HORIZONTAL, cmps);
        return this;
    }

    /**
     * SIZE_PREFERRED on the vertical axis will cause the given components to use their preferred height within their row
     *
     * @param cmps one or more components that should share the same size
     * @return this for API chain calls
     */
    public NestLayout preferredV(Component... cmps) {
        size(SIZE_PREFERRED, VERTICAL, cmps);
        return this;
    }

    /**
     * SIZE_PREFERRED on the horizontal axis will cause the given components to use their preferred width within their column
     *
     * @param cmps one or more components that should share the same size
     * @return this for API chain calls
     */
    public NestLayout preferredH(Component... cmps) {
        size(SIZE_PREFERRED, HORIZONTAL, cmps);
        return this;
    }

    /**
     * SIZE_ROW_COLUMN on the vertical axis will cause the given components to fill the height of their row
     *
     * @param cmps one or more components that should share the same size
     * @return this for API chain calls
     */
    public NestLayout sizeCol(Component... cmps) {
        size(SIZE_ROW_COLUMN, VERTICAL, cmps);
        return this;
    }

    /**
     * SIZE_ROW_COLUMN on the horizontal axis will cause the given components to fill the width of their column
     *
     * @param cmps one or more components that should share the same size
     * @return this for API chain calls
     */
    public NestLayout sizeRow(Component... cmps) {
        size(SIZE_ROW_COLUMN, HORIZONTAL, cmps);
        return this;
    }

    /**
     * Growing on the vertical axis will cause the row of the given components to grow no matter what columns they are part of
     *
     * @param cmps one or more components that should share the same size
     * @return this for API chain calls
     */
    public NestLayout growV(Component... cmps) {
        size(SIZE_GROW, VERTICAL, cmps);
        return this;
    }


    /**
     * Rebuilds the rows and columns of this layout from the original layout, mapping each of its components to the matching new component
     *
     * @param cnt the container whose constraints we would like to adapt to the original
     * @param c provides the new component matching the old one
     * @param original the original constraints we wish to copy
     */
    public void adaptConstraints(Container cnt, LazyValue<Component> c, NestLayout original) {
        // Alignment and sizing are copied from the mapped component of each child. Children that
        // map to null or to themselves keep their own settings.
        rows.clear();
        columns.clear();
        int componentCount = cnt.getComponentCount();
        for(int iter = 0 ; iter < componentCount ; iter++) {
            Component cc = cnt.getComponentAt(iter);
            Constraint current = constraint(cc);
            Component other = c.get(cc);
            if(other == null || other == cc) {
                continue;
            }
            Constraint otherConstraint = constraint(other);
            current.align[HORIZONTAL] = otherConstraint.align[HORIZONTAL];
            current.align[VERTICAL] = otherConstraint.align[VERTICAL];
            current.size[VERTICAL] = otherConstraint.size[VERTICAL];
            current.size[HORIZONTAL] = otherConstraint.size[HORIZONTAL];
        }

        // rows
        int count = original.rows.size();
        // All placeholders are created before any is filled, so an attachment to a later row can
        // be resolved by index.
        for(int iter = 0 ; iter < count ; iter++) {
            rows.add(new RowColumn());
        }
        for(int iter = 0 ; iter < count ; iter++) {
            RowColumn r1 = original.rows.get(iter);
            RowColumn r2 = rows.get(iter);
            r2.attachment = r1.attachment;
            if(r1.rowColumnAttachment != null) {
                r2.rowColumnAttachment = rows.get(original.rows.indexOf(r1.rowColumnAttachment));
            }
            r2.components = new Component[r1.components.length];
            for(int i = 0 ; i < r1.components.length ; i++) {
                r2.components[i] = c.get(r1.components[i]);
                constraint(r2.components[i]).row = r2;
            }
        }

        // columns
        count = original.columns.size();
        for(int iter = 0 ; iter < count ; iter++) {
            columns.add(new RowColumn());
        }
        for(int iter = 0 ; iter < count ; iter++) {
            RowColumn r1 = original.columns.get(iter);
            RowColumn r2 = columns.get(iter);
            r2.attachment = r1.attachment;
            if(r1.rowColumnAttachment != null) {
                r2.rowColumnAttachment = columns.get(original.columns.indexOf(r1.rowColumnAttachment));
            }
            r2.components = new Component[r1.components.length];
            for(int i = 0 ; i < r1.components.length ; i++) {
                r2.components[i] = c.get(r1.components[i]);
                constraint(r2.components[i]).column = r2;
            }
        }
    }

    /**
     * The amount of virtual rows in this layout
     *
     * @return the number of rows
     */
    public int getRowCount() {
        return rows.size();
    }

    /**
     * The amount of virtual columns in this layout
     *
     * @return the number of columns
     */
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Returns the components in the given row
     *
     * @param row the virtual row of interest
     * @return the components of the row
     */
    public Component[] getComponentsAtRow(int row) {
        return rows.get(row).components;
    }

    /**
     * Returns the components in the given column
     *
     * @param column the virtual column of interest
     * @return the components of the column
     */
    public Component[] getComponentsAtColumn(int column) {
        return columns.get(column).components;
    }

    /**
     * Returns true if the given component grows along the horizontal axis
     *
     * @param c the component whose growHorizontal property we wish to query
     * @return true if the component horizontal size is set with growH
     */
    public boolean isGrowH(Component c) {
        return constraint(c).size[HORIZONTAL] == SIZE_GROW;
    }

    /**
     * Returns true if the given component grows along the vertical axis
     *
     * @param c the component whose growVertical property we wish to query
     * @return true if the component vertical size is set with growV
     */
    public boolean isGrowV(Component c) {
        return constraint(c).size[VERTICAL] == SIZE_GROW;
    }

    /**
     * Returns true if the given component uses its preferred width within its column
     *
     * @param c the component whose preferredHorizontal property we wish to query
     * @return true if the component horizontal size is set with preferredH
     */
    public boolean isPreferredH(Component c) {
        return constraint(c).size[HORIZONTAL] == SIZE_PREFERRED;
    }

    /**
     * Returns true if the given component uses its preferred height within its row
     *
     * @param c the component whose preferredVertical property we wish to query
     * @return true if the component vertical size is set with preferredV
     */
    public boolean isPreferredV(Component c) {
        return constraint(c).size[VERTICAL] == SIZE_PREFERRED;
    }

    /**
     * Returns true if the given component fills the width of its column
     *
     * @param c the component whose size property we wish to query
     * @return true if the component horizontal size is set with sizeRow
     */
    public boolean isColumnSize(Component c) {
        return constraint(c).size[HORIZONTAL] == SIZE_ROW_COLUMN;
    }

    /**
     * Returns true if the given component fills the height of its row
     *
     * @param c the component whose size property we wish to query
     * @return true if the component vertical size is set with sizeCol
     */
    public boolean isRowSize(Component c) {
        return constraint(c).size[VERTICAL] == SIZE_ROW_COLUMN;
    }

    /**
     * y is measured from the container's top edge, padding included, using actualSize from the
     * last layout pass. A y exactly on a row's bottom edge belongs to that row: with top padding 5
     * and rows 20 and 30, y=25 gives 0 and y=26 gives 1. A y inside the top padding gives 0, and a
     * y past the last row gives -1.
     */
    public int getRowAtLocation(Container parent, int y) {
        Style parentStyle = parent.getStyle();
        int top = parentStyle.getPadding(false, Component.TOP);
        int h = top;
        int offset = 0;

        for(RowColumn rc : rows) {
            h += rc.actualSize;
            if(h >= y) {
                return offset;
            }
            offset++;
        }
        return -1;
    }

    public int getColumnAtLocation(Container parent, int x) {
        Style parentStyle = parent.getStyle();
        int left = parentStyle.getPadding(false, Component.LEFT);
        int w = left;
        int offset = 0;

        for(RowColumn rc : columns) {
            w += rc.actualSize;
            if(w >= x) {
                return offset;
            }
            offset++;
        }
        return -1;
    }

    /**
     * Returns an opaque object that represents the state of the layout in this point in time.
     * This object can be held and used to restore the layout to the saved state {@link #restoreState(Object, Container)}.
     *
     * @param cnt the container used in this layout
     * @return the opaque object we can pass into restoreState in this or any other {@code NestLayout} instance
     */
    public Object saveState(Container cnt) {
        // State layout: index 0 holds the copied rows, index 1 the copied columns, and each later
        // index holds one Constraint per child, in child order. Each constraint is re-pointed at
        // the copied row and column by index, so the snapshot does not share RowColumn objects
        // with the live layout.
        ArrayList<Object> l = new ArrayList<Object>();
        ArrayList<RowColumn> r = new ArrayList<RowColumn>();
        ArrayList<RowColumn> c = new ArrayList<RowColumn>();
        for(RowColumn rc : rows) {
            r.add(rc.cloneRowColumn());
        }
        for(RowColumn rc : columns) {
            c.add(rc.cloneRowColumn());
        }
        l.add(r);
        l.add(c);
        int cc = cnt.getComponentCount();
        for(int iter = 0 ; iter < cc ; iter++) {
            Constraint current = constraint(cnt.getComponentAt(iter));
            Constraint newC = current.cloneConstraint();
            // Components not yet in a row keep a null row in the snapshot.
            if(current.row != null) {
                newC.row = r.get(rows.indexOf(current.row));
            }
            if(current.column != null) {
                newC.column = c.get(columns.indexOf(current.column));
            }
            l.add(newC);
        }

        return l;
    }

    /**
     * Get the index of the row to which the given component is attached
     */
    public int getRowOffset(Component c) {
        return getOffset(rows, c);
    }

    /**
     * Get the index of the column to which the given component is attached
     */
    public int getColumnOffset(Component c) {
        return getOffset(columns, c);
    }

    /**
     * Returns the index of the first entry, in list order, that holds the component, compared by
     * identity, or -1 if none does.
     */
    private int getOffset(ArrayList<RowColumn> a, Component c) {
        int offset = 0;
        for(RowColumn rc : a) {
            for(Component cc : rc.components) {
                if (cc == c) {
                    return offset;
                }
            }
            offset++;
        }
        return -1;
    }

    /**
     * Gives the offset of the component within the given row
     */
    public int getOffsetWithinRow(int row, Component cmp) {
        return getOffsetWithin(rows.get(row), cmp);
    }

    /**
     * Gives the offset of the component within the given column
     */
    public int getOffsetWithinColumn(int column, Component cmp) {
        return getOffsetWithin(columns.get(column), cmp);
    }

    private int getOffsetWithin(RowColumn rc, Component cmp) {
        int offset = 0;
        for(Component c : rc.components) {
            if(c == cmp) {
                return offset;
            }
            offset++;
        }
        return -1;
    }

    /**
     * Restores the layout to a state previously saved into an opaque object using {@link #saveState(Container)}.
     *
     * @param state a state object for this NestLayout
     */
    @SuppressWarnings("unchecked")
    public void restoreState(Object state, Container cnt) {
        // The saved lists and constraints are adopted as they are, not copied. Restoring the same
        // state twice, or editing the layout afterwards, changes that saved state object too.
        ArrayList<Object> l = (ArrayList<Object>)state;
        rows = (ArrayList<RowColumn>)l.get(0);
        columns = (ArrayList<RowColumn>)l.get(1);

        int count = l.size();
        for(int iter = 2 ; iter < count ; iter++) {
            Constraint cons = (Constraint)l.get(iter);
            cons.parent.putClientProperty(CONSTRAINT_CONSTANT, cons);
        }
    }
}
