package com.codename1.apps.guibuilder;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.layouts.LayeredLayout;
import com.codename1.ui.layouts.Layout;
import com.codename1.ui.layouts.NestLayout;
import com.codename1.ui.table.TableLayout;

import java.util.ArrayList;

/**
 * The editing surface of one container of the form: it holds the widgets of the container's
 * children and, in the preview tree, their copies, each laid out by its own copy of the container's
 * layout with the same constraints
 *
 */
public class DragContainer extends Container {
    private final Container actual;
    private final Container preview;

    /**
     * Creates the surface for the given container of the form, whose copies go into the
     * container's own copy in the preview tree
     * @param actual the container of the form
     */
    public DragContainer(Container actual) {
        this(actual, (Container)DraggableWidget.getDraggableWidget(actual).preview);
    }

    /**
     * Creates the surface for the given container of the form with the container that holds the
     * copies
     * @param actual the container of the form
     * @param preview the container for the copies
     */
    public DragContainer(Container actual, Container preview) {
        this.actual = actual;
        this.preview = preview;
        build();
    }

    private void build() {
        removeAll();
        preview.removeAll();
        Layout l = actual.getLayout();
        setLayout(copyLayout(l));
        preview.setLayout(copyLayout(l));
        for(Component c : actual) {
            DraggableWidget dw = DraggableWidget.getDraggableWidget(c);
            Object cons = l.getComponentConstraint(c);
            add(this, cons, dw);
            add(preview, cons, dw.getPreview());
        }
        if(l instanceof NestLayout) {
            ((NestLayout)getLayout()).adaptConstraints(this, a -> ((Component)a[0]).getParent() == actual ? DraggableWidget.getDraggableWidget((Component)a[0]) : null, (NestLayout)l);
            ((NestLayout)preview.getLayout()).adaptConstraints(preview, a -> ((Component)a[0]).getParent() == actual ? DraggableWidget.getDraggableWidget((Component)a[0]).getPreview() : null, (NestLayout)l);
        }
    }

    private static void add(Container cnt, Object cons, Component c) {
        if(c.getParent() != null) {
            c.getParent().removeComponent(c);
        }
        cnt.addComponent(cons, c);
    }

    private static Layout copyLayout(Layout l) {
        if(l instanceof BorderLayout) {
            BorderLayout b = new BorderLayout();
            b.setCenterBehavior(((BorderLayout)l).getCenterBehavior());
            return b;
        }
        if(l instanceof FlowLayout) {
            FlowLayout f = new FlowLayout(((FlowLayout)l).getAlign());
            f.setValign(((FlowLayout)l).getValign());
            f.setFillRows(((FlowLayout)l).isFillRows());
            return f;
        }
        if(l instanceof BoxLayout) {
            return new BoxLayout(((BoxLayout)l).getAxis());
        }
        if(l instanceof GridLayout) {
            return new GridLayout(((GridLayout)l).getRows(), ((GridLayout)l).getColumns());
        }
        if(l instanceof TableLayout) {
            TableLayout t = new TableLayout(((TableLayout)l).getRows(), ((TableLayout)l).getColumns());
            t.setGrowHorizontally(((TableLayout)l).isGrowHorizontally());
            return t;
        }
        if(l instanceof NestLayout) {
            return new NestLayout();
        }
        if(l instanceof LayeredLayout) {
            return new LayeredLayout();
        }
        throw new RuntimeException("Unsupported layout type: " + l.getClass().getName());
    }

    /**
     * The container of the form
     * @return the container
     */
    public Container getActual() {
        return actual;
    }

    /**
     * The container holding the widgets, this one
     * @return the container
     */
    public Container getRoot() {
        return this;
    }

    /**
     * The container holding the copies of the components
     * @return the container
     */
    public Container getPreview() {
        return preview;
    }

    /**
     * The layout of the form's container
     * @return the layout
     */
    public Layout getUnderlyingLayoutManager() {
        return actual.getLayout();
    }

    /**
     * Installs the layout on the form's container, keeping the children's constraints, and copies
     * of it on this surface and the preview, then lays them out again
     * @param l the new layout
     */
    public void setUnderlyingLayoutManager(Layout l) {
        if(l != actual.getLayout()) {
            ArrayList<Component> cmps = new ArrayList<Component>();
            ArrayList<Object> cons = new ArrayList<Object>();
            for(Component c : actual) {
                cmps.add(c);
                cons.add(actual.getLayout().getComponentConstraint(c));
            }
            actual.removeAll();
            actual.setLayout(l);
            for(int iter = 0 ; iter < cmps.size() ; iter++) {
                actual.addComponent(cons.get(iter), cmps.get(iter));
            }
        }
        build();
        revalidate();
    }

    /**
     * Takes the size of the form's container and lays it out, then the widgets and the copies, given
     * their components' current preferred sizes, so that each widget has its component's bounds
     */
    @Override
    public void layoutContainer() {
        setWidth(actual.getWidth());
        setHeight(actual.getHeight());
        actual.layoutContainer();
        for(Component c : this) {
            ((DraggableWidget)c).getPreview();
        }
        super.layoutContainer();
        preview.setWidth(getWidth());
        preview.setHeight(getHeight());
        preview.layoutContainer();
    }
}
