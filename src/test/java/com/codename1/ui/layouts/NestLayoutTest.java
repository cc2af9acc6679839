/*
 * Tests NestLayout on its own. Components are placed into rows and columns through the chained row
 * and column calls, sized by growH/growV or preferredH/preferredV, and aligned with align. Helpers
 * build labels with fixed preferred sizes and a 200 by 100 container. Further tests map
 * coordinates to rows and columns, save and restore an arrangement, and copy one onto other
 * components with adaptConstraints.
 */
package com.codename1.ui.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.geom.Dimension;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.*;

/**
 * NestLayout as a layout in its own right.
 */
public class NestLayoutTest {
    static Label cmp(int w, int h) {
        Label l = new Label();
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    static Container container(NestLayout nl, Component... cmps) {
        Container c = new Container(nl);
        for(Component cc : cmps) {
            c.addComponent(cc);
        }
        c.setWidth(200);
        c.setHeight(100);
        return c;
    }

    /**
     * Compares bounds as one "x,y wxh" string so that a mismatch shows all four values at once.
     */
    static void assertBounds(Component c, int x, int y, int w, int h) {
        assertEquals(x + "," + y + " " + w + "x" + h, c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight());
    }

    @Test
    public void rowAndColumnSizingFillTheCellsAndGrowingTakesTheSpaceLeft() {
        Label a = cmp(30, 10);
        Label b = cmp(50, 20);
        // a and b share one row and each has a column of its own. The widths add to 30+50=80, and
        // the row takes the taller height, 20; without grow, each cell keeps its preferred size
        // inside the 200 by 100 container.
        NestLayout nl = new NestLayout().row(a, b).column(a).column(b);
        Container c = container(nl, a, b);
        assertEquals(80, nl.getPreferredSize(c).getWidth());
        c.layoutContainer();
        assertBounds(a, 0, 0, 30, 20);
        assertBounds(b, 30, 0, 50, 20);
        assertEquals(80, nl.getPreferredSize(c).getWidth());
        assertEquals(20, nl.getPreferredSize(c).getHeight());
        // growH on b gives its column the 200-30=170 left over, and growV on a stretches the
        // single row to the full 100, which b's cell shares.
        nl.growH(b).growV(a);
        c.layoutContainer();
        assertBounds(a, 0, 0, 30, 100);
        assertBounds(b, 30, 0, 170, 100);
        assertTrue(nl.isGrowH(b) && nl.isGrowV(a));
        assertEquals(800, nl.getPreferredSize(c).getWidth());
    }

    @Test
    public void preferredSizingKeepsThePreferredSizeAlignedInTheCell() {
        Label a = cmp(30, 10);
        Label wide = cmp(80, 10);
        Label tall = cmp(60, 40);
        // a and tall share row 0, which is 40 high; a and wide share column 0, which is 80 wide.
        // Preferred sizing keeps a at 30x10 in its 80x40 cell, so align moves it within 50 spare
        // pixels across: RIGHT gives 80-30=50 and CENTER gives 25. Down it has 30 spare: BOTTOM
        // gives 40-10=30.
        NestLayout nl = new NestLayout().row(a, tall).row(wide).column(a, wide).column(tall).preferredH(a).preferredV(a);
        Container c = container(nl, a, tall, wide);
        int[][] horizontal = {{Component.LEFT, 0}, {Component.CENTER, 25}, {Component.RIGHT, 50}};
        for(int[] h : horizontal) {
            // As used here, the middle argument picks the axis: 0 for horizontal, 1 for vertical.
            nl.align(h[0], 0, a);
            c.layoutContainer();
            assertEquals(h[1], a.getX());
            assertEquals(30, a.getWidth());
        }
        // BASELINE gives the same y as CENTER here, 15.
        int[][] vertical = {{Component.TOP, 0}, {Component.CENTER, 15}, {Component.BASELINE, 15}, {Component.BOTTOM, 30}};
        for(int[] v : vertical) {
            nl.align(v[0], 1, a);
            c.layoutContainer();
            assertEquals(v[1], a.getY());
            assertEquals(10, a.getHeight());
        }
        // wide sits in row 1, below the 40-high row 0, at its preferred 80x10.
        assertBounds(wide, 0, 40, 80, 10);
    }

    @Test
    public void locationsMapToRowsAndColumnsAtTheirEdges() {
        Label a = cmp(20, 20);
        Label b = cmp(30, 30);
        NestLayout nl = new NestLayout().row(a).row(b).column(a).column(b);
        Container c = container(nl, a, b);
        // Padding of 5 shifts the cells: row and column 0 cover up to 25 (a is 20), and index 1
        // covers 26 to 55 (b is 30). Point 2, inside the padding, still maps to 0, and 56, past
        // the last cell, gives -1.
        c.getStyle().setPadding(Component.TOP, 5);
        c.getStyle().setPadding(Component.LEFT, 5);
        c.layoutContainer();
        int[][] rows = {{2, 0}, {25, 0}, {26, 1}, {55, 1}, {56, -1}};
        for(int[] r : rows) {
            assertEquals(r[1], nl.getRowAtLocation(c, r[0]));
            assertEquals(r[1], nl.getColumnAtLocation(c, r[0]));
        }
    }

    @Test
    public void restoreStateBringsBackTheSavedArrangement() {
        Label a = cmp(30, 10);
        Label b = cmp(50, 20);
        NestLayout nl = new NestLayout().row(a, b).column(a).column(b);
        Container c = container(nl, a, b);
        // The saved state holds b beside a, in row 0 and column 1.
        Object state = nl.saveState(c);
        // Removing b drops it from its row and column and forgets its constraint.
        nl.removeLayoutComponent(b);
        assertArrayEquals(new Component[] {a}, nl.getComponentsAtRow(0));
        assertEquals(0, nl.getComponentsAtColumn(1).length);
        assertNull(nl.getComponentConstraint(b));
        // Adding b again in a new row and in column 0 places it at 0,10, below a.
        nl.row(b).column(0, 1, b);
        c.layoutContainer();
        assertBounds(b, 0, 10, 50, 20);
        // Restoring brings b back to 30,0 and leaves a single row again.
        nl.restoreState(state, c);
        c.layoutContainer();
        assertBounds(b, 30, 0, 50, 20);
        assertEquals(1, nl.getRowCount());
    }

    @Test
    public void adaptConstraintsMapsTheArrangementOntoNewComponents() {
        Label a = cmp(30, 10);
        Label b = cmp(50, 20);
        NestLayout nl = new NestLayout().row(a, b).column(a).column(b).preferredV(a);
        container(nl, a, b);
        Label a2 = cmp(30, 10);
        Label b2 = cmp(50, 20);
        HashMap<Component, Component> map = new HashMap<Component, Component>();
        map.put(a, a2);
        map.put(b, b2);
        // The map runs both ways, so the lookup passed to adaptConstraints translates whichever
        // component it is given.
        map.put(a2, a);
        map.put(b2, b);
        NestLayout copy = new NestLayout();
        Container c2 = container(copy, a2, b2);
        // copy takes nl's rows, columns and preferredV flag, with each component replaced by what
        // the lambda returns for its first argument.
        copy.adaptConstraints(c2, args -> map.get(args[0]), nl);
        assertArrayEquals(new Component[] {a2, b2}, copy.getComponentsAtRow(0));
        assertArrayEquals(new Component[] {b2}, copy.getComponentsAtColumn(1));
        assertTrue(copy.isPreferredV(a2));
        // The row height comes from b2 (20); a2 keeps its preferred height of 10 and is laid out
        // at y=5, halfway down the remaining 10.
        assertEquals(20, copy.getPreferredSize(c2).getHeight());
        c2.layoutContainer();
        assertBounds(a2, 0, 5, 30, 10);
        assertBounds(b2, 30, 0, 50, 20);
    }
}
