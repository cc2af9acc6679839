/* Stand-in for the UI framework's Container (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.geom.Dimension;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.Layout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A component holding children that its layout places.
 */
public class Container extends Component implements Iterable<Component> {
    private final ArrayList<Component> children = new ArrayList<Component>();
    private Layout layout;
    private Component leadComponent;
    private boolean scrollableX;
    private boolean scrollableY;

    public Container() {
        this(new FlowLayout());
    }

    public Container(Layout layout) {
        this.layout = layout;
    }

    /**
     * A new container with the given layout holding the given component under the given constraint.
     */
    public static Container encloseIn(Layout l, Component cmp, Object cons) {
        Container c = new Container(l);
        c.addComponent(cons, cmp);
        return c;
    }

    public Layout getLayout() {
        return layout;
    }

    /**
     * Replaces the layout; the children are handed to the new one without constraints.
     */
    public void setLayout(Layout layout) {
        this.layout = layout;
        for(Component c : children) {
            layout.addLayoutComponent(null, c, this);
        }
    }

    public void addComponent(Component cmp) {
        addComponent(children.size(), null, cmp);
    }

    public void addComponent(Object constraint, Component cmp) {
        addComponent(children.size(), constraint, cmp);
    }

    public void addComponent(int index, Component cmp) {
        addComponent(index, null, cmp);
    }

    /**
     * Inserts the component at the index with the constraint; a component that already has a parent
     * is refused.
     */
    public void addComponent(int index, Object constraint, Component cmp) {
        if(cmp.parent != null) {
            throw new IllegalArgumentException("Component is already contained in a Container");
        }
        layout.addLayoutComponent(constraint, cmp, this);
        children.add(index, cmp);
        cmp.parent = this;
        if(parent != null) {
            parent.childChanged(this, index, cmp, true);
        }
    }

    /**
     * Removes a child; a component that is not a child is ignored.
     */
    public void removeComponent(Component cmp) {
        int index = children.indexOf(cmp);
        if(index > -1) {
            children.remove(index);
            layout.removeLayoutComponent(cmp);
            cmp.parent = null;
            if(parent != null) {
                parent.childChanged(this, index, cmp, false);
            }
        }
    }

    /**
     * Told that a child container had the component added at the index, or removed from it.
     */
    void childChanged(Container cnt, int index, Component cmp, boolean added) {
    }

    public void removeAll() {
        for(Component c : new ArrayList<Component>(children)) {
            removeComponent(c);
        }
    }

    public int getComponentCount() {
        return children.size();
    }

    public Component getComponentAt(int index) {
        return children.get(index);
    }

    public int getComponentIndex(Component cmp) {
        return children.indexOf(cmp);
    }

    /**
     * The deepest visible component at the absolute point, the topmost first; where containers,
     * however deep, have no component of their own under the point, what lies under them is found.
     * The deepest topmost container when nothing else is there, or null when the point is outside.
     */
    public Component getComponentAt(int x, int y) {
        Component empty = null;
        for(int iter = children.size() - 1 ; iter >= 0 ; iter--) {
            Component c = children.get(iter);
            if(c.isVisible() && c.containsAbsolute(x, y)) {
                Component found = c instanceof Container ? ((Container)c).getComponentAt(x, y) : c;
                if(!(found instanceof Container)) {
                    return found;
                }
                empty = empty == null ? found : empty;
            }
        }
        return empty != null ? empty : containsAbsolute(x, y) ? this : null;
    }

    public Iterator<Component> iterator() {
        return new ArrayList<Component>(children).iterator();
    }

    /**
     * Lays out this container and then every container inside it.
     */
    public void layoutContainer() {
        layout.layoutContainer(this);
        for(Component c : new ArrayList<Component>(children)) {
            if(c instanceof Container) {
                ((Container)c).layoutContainer();
            }
        }
    }

    /**
     * Lays out the whole tree this container is in.
     */
    public void revalidate() {
        Container root = this;
        while(root.parent != null) {
            root = root.parent;
        }
        root.layoutContainer();
    }

    public void animateLayout(int duration) {
        layoutContainer();
    }

    public void animateLayoutAndWait(int duration) {
        layoutContainer();
    }

    public void animateUnlayoutAndWait(int duration, int opacity) {
    }

    protected Dimension calcPreferredSize() {
        return layout.getPreferredSize(this);
    }

    public void setLeadComponent(Component lead) {
        leadComponent = lead;
    }

    public Component getLeadComponent() {
        return leadComponent;
    }

    /**
     * The nearest container, this one or a parent, that has a lead component, or null.
     */
    public Container getLeadParent() {
        if(leadComponent != null) {
            return this;
        }
        return parent == null ? null : parent.getLeadParent();
    }

    public void setScrollableX(boolean b) {
        scrollableX = b;
    }

    public void setScrollableY(boolean b) {
        scrollableY = b;
    }

    public boolean isScrollableX() {
        return scrollableX;
    }

    public boolean isScrollableY() {
        return scrollableY;
    }

    /**
     * Nothing scrolls on the stand-in screen: every child is printed.
     */
    public void scrollRectToVisible(int x, int y, int width, int height, Component coordinateSpace) {
    }
}
