/* Stand-in for the UI framework's BorderLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Dimension;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * North and south span the top and bottom at their preferred heights, west and east sit between
 * them at their preferred widths, and the center takes the rest as its behavior says.
 */
public class BorderLayout extends Layout {
    public static final String CENTER = "Center";
    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String EAST = "East";
    public static final String WEST = "West";

    /**
     * The center fills the space left.
     */
    public static final int CENTER_BEHAVIOR_SCALE = 0;
    /**
     * The center keeps its preferred size, centered in the space left.
     */
    public static final int CENTER_BEHAVIOR_CENTER = 1;
    /**
     * The center keeps its preferred size, centered in the whole container.
     */
    public static final int CENTER_BEHAVIOR_CENTER_ABSOLUTE = 2;
    /**
     * The center fills the whole container, below the others.
     */
    public static final int CENTER_BEHAVIOR_TOTAL_BELOW = 3;

    private final Map<Component, String> constraints = new LinkedHashMap<Component, String>();
    private int centerBehavior = CENTER_BEHAVIOR_SCALE;

    /**
     * A null constraint means the center.
     */
    public void addLayoutComponent(Object value, Component comp, Container c) {
        constraints.put(comp, value == null ? CENTER : (String)value);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Object getComponentConstraint(Component comp) {
        return constraints.get(comp);
    }

    private Component get(String region) {
        Component found = null;
        for(Map.Entry<Component, String> e : constraints.entrySet()) {
            if(e.getValue().equals(region)) {
                found = e.getKey();
            }
        }
        return found;
    }

    public Component getNorth() {
        return get(NORTH);
    }

    public Component getSouth() {
        return get(SOUTH);
    }

    public Component getEast() {
        return get(EAST);
    }

    public Component getWest() {
        return get(WEST);
    }

    public Component getCenter() {
        return get(CENTER);
    }

    public int getCenterBehavior() {
        return centerBehavior;
    }

    public void setCenterBehavior(int centerBehavior) {
        this.centerBehavior = centerBehavior;
    }

    public boolean isAbsoluteCenter() {
        return centerBehavior == CENTER_BEHAVIOR_CENTER_ABSOLUTE;
    }

    public void setAbsoluteCenter(boolean b) {
        centerBehavior = b ? CENTER_BEHAVIOR_CENTER_ABSOLUTE : CENTER_BEHAVIOR_SCALE;
    }

    private static int w(Component c) {
        return c == null ? 0 : c.getPreferredW();
    }

    private static int h(Component c) {
        return c == null ? 0 : c.getPreferredH();
    }

    private static void place(Component c, int x, int y, int width, int height) {
        if(c != null) {
            c.setX(x);
            c.setY(y);
            c.setWidth(width);
            c.setHeight(height);
        }
    }

    /**
     * This stub places the children edge to edge from the container's own corner and ignores
     * padding and margins, which the BorderLayout of Codename One takes off the space it hands
     * out.
     */
    public void layoutContainer(Container parent) {
        int width = parent.getWidth();
        int height = parent.getHeight();
        Component n = getNorth();
        Component s = getSouth();
        Component e = getEast();
        Component wst = getWest();
        Component c = getCenter();
        int top = h(n);
        int bottom = h(s);
        int left = w(wst);
        int right = w(e);
        place(n, 0, 0, width, top);
        place(s, 0, height - bottom, width, bottom);
        place(wst, 0, top, left, height - top - bottom);
        place(e, width - right, top, right, height - top - bottom);
        switch(centerBehavior) {
            case CENTER_BEHAVIOR_CENTER: {
                int cw = Math.min(w(c), width - left - right);
                int ch = Math.min(h(c), height - top - bottom);
                place(c, left + (width - left - right - cw) / 2, top + (height - top - bottom - ch) / 2, cw, ch);
                break;
            }
            case CENTER_BEHAVIOR_CENTER_ABSOLUTE: {
                int cw = Math.min(w(c), width);
                int ch = Math.min(h(c), height);
                place(c, (width - cw) / 2, (height - ch) / 2, cw, ch);
                break;
            }
            case CENTER_BEHAVIOR_TOTAL_BELOW:
                place(c, 0, 0, width, height);
                break;
            default:
                place(c, left, top, width - left - right, height - top - bottom);
        }
    }

    /**
     * The preferred size here is likewise only the children's preferred sizes, with no padding or
     * margins added.
     */
    public Dimension getPreferredSize(Container parent) {
        Component c = getCenter();
        int width = Math.max(Math.max(w(getNorth()), w(getSouth())), w(getWest()) + w(c) + w(getEast()));
        int height = h(getNorth()) + Math.max(Math.max(h(getWest()), h(getEast())), h(c)) + h(getSouth());
        return new Dimension(width, height);
    }
}
