/* Stand-in for the UI framework's Layout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.geom.Dimension;

/**
 * Places the children of a container and tells the size it would like.
 */
public abstract class Layout {
    /**
     * Sets the bounds of the container's children.
     */
    public abstract void layoutContainer(Container parent);

    /**
     * The size the container would like for its children.
     */
    public abstract Dimension getPreferredSize(Container parent);

    /**
     * Told of a child added with its constraint.
     */
    public void addLayoutComponent(Object value, Component comp, Container c) {
    }

    /**
     * Told of a child removed.
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * The constraint the child was added with, or null.
     */
    public Object getComponentConstraint(Component comp) {
        return null;
    }

    public boolean isConstraintTracking() {
        return false;
    }

    public boolean obscuresPotential(Container parent) {
        return false;
    }

    public boolean isOverlapSupported() {
        return false;
    }
}
