/* Stand-in for the UI framework's Component (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.geom.Dimension;
import com.codename1.ui.plaf.Style;

import java.util.HashMap;

/**
 * A node of the component tree with bounds relative to its parent, a name, a UIID, client
 * properties, a preferred size and custom properties declared by subclasses.
 */
public class Component {
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;
    public static final int CENTER = 4;
    public static final int BASELINE = 5;

    Container parent;
    private int x;
    private int y;
    private int width;
    private int height;
    private String name;
    private String uiid = getClass().getSimpleName();
    private boolean visible = true;
    private boolean draggable;
    private boolean dropTarget;
    private Dimension preferredSize;
    private final Style style = new Style();
    private final HashMap<String, Object> clientProperties = new HashMap<String, Object>();
    private final HashMap<String, Object> properties = new HashMap<String, Object>();

    public Container getParent() {
        return parent;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The x position on the screen: the sum of the x positions of this component and its parents.
     */
    public int getAbsoluteX() {
        return parent == null ? x : parent.getAbsoluteX() + x;
    }

    /**
     * The y position on the screen: the sum of the y positions of this component and its parents.
     */
    public int getAbsoluteY() {
        return parent == null ? y : parent.getAbsoluteY() + y;
    }

    boolean containsAbsolute(int px, int py) {
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        return px >= ax && py >= ay && px < ax + width && py < ay + height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUIID() {
        return uiid;
    }

    public void setUIID(String uiid) {
        this.uiid = uiid;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDropTarget(boolean dropTarget) {
        this.dropTarget = dropTarget;
    }

    public boolean isRTL() {
        return false;
    }

    public Style getStyle() {
        return style;
    }

    public Style getUnselectedStyle() {
        return style;
    }

    /**
     * Puts a client property; a null value removes it.
     */
    public void putClientProperty(String key, Object value) {
        if(value == null) {
            clientProperties.remove(key);
        } else {
            clientProperties.put(key, value);
        }
    }

    public Object getClientProperty(String key) {
        return clientProperties.get(key);
    }

    /**
     * The size set with setPreferredSize, or else the computed size plus the padding; a computed
     * width or height of 0 (nothing to show) takes one line's height instead.
     */
    public Dimension getPreferredSize() {
        if(preferredSize != null) {
            return preferredSize;
        }
        Dimension d = calcPreferredSize();
        int line = style.getFont().getHeight();
        return new Dimension((d.getWidth() == 0 ? line : d.getWidth()) + style.getPadding(LEFT) + style.getPadding(RIGHT),
                (d.getHeight() == 0 ? line : d.getHeight()) + style.getPadding(TOP) + style.getPadding(BOTTOM));
    }

    /**
     * Overrides the computed preferred size; null goes back to computing it.
     */
    public void setPreferredSize(Dimension d) {
        preferredSize = d;
    }

    public int getPreferredW() {
        return getPreferredSize().getWidth();
    }

    public int getPreferredH() {
        return getPreferredSize().getHeight();
    }

    protected Dimension calcPreferredSize() {
        return new Dimension(0, 0);
    }

    /**
     * The form this component is in, or null.
     */
    public Form getComponentForm() {
        Component c = this;
        while(c != null && !(c instanceof Form)) {
            c = c.parent;
        }
        return (Form)c;
    }

    /**
     * The names of the custom properties this component type declares, or null.
     */
    public String[] getPropertyNames() {
        return null;
    }

    /**
     * The types of the custom properties, parallel to getPropertyNames.
     */
    public Class[] getPropertyTypes() {
        return null;
    }

    public Object getPropertyValue(String name) {
        return properties.get(name);
    }

    /**
     * Sets a declared custom property; an undeclared name is refused with an error text.
     */
    public String setPropertyValue(String name, Object value) {
        String[] names = getPropertyNames();
        if(names == null || !java.util.Arrays.asList(names).contains(name)) {
            return "Unknown property: " + name;
        }
        properties.put(name, value);
        return null;
    }

    void pointerPressed(int px, int py) {
    }

    void pointerReleased(int px, int py) {
    }

    /**
     * Hands the event to each listener until one consumes it; true when one did.
     */
    static boolean fire(java.util.List<com.codename1.ui.events.ActionListener> listeners, com.codename1.ui.events.ActionEvent evt) {
        for(com.codename1.ui.events.ActionListener l : new java.util.ArrayList<com.codename1.ui.events.ActionListener>(listeners)) {
            l.actionPerformed(evt);
            if(evt.isConsumed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text the stand-in screen prints for this component.
     */
    String describe() {
        return null;
    }
}
