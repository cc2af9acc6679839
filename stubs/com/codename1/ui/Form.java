/* Stand-in for the UI framework's Form (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.Layout;

import java.util.ArrayList;

/**
 * A screen: it fills the display, has a title, and hands pointer events first to its listeners
 * and then, unless one consumed them, to the component under the pointer.
 */
public class Form extends Container {
    private String title;
    private final Toolbar toolbar = new Toolbar(this);
    private final ArrayList<ActionListener> pressedListeners = new ArrayList<ActionListener>();
    private final ArrayList<ActionListener> draggedListeners = new ArrayList<ActionListener>();
    private final ArrayList<ActionListener> releasedListeners = new ArrayList<ActionListener>();
    private Component pressed;
    TextArea editing;
    Container overlay;

    public Form() {
    }

    public Form(String title, Layout layout) {
        super(layout);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Makes this form the current one and prints it.
     */
    public void show() {
        Display.getInstance().setCurrent(this);
    }

    public void addPointerPressedListener(ActionListener l) {
        pressedListeners.add(l);
    }

    public void removePointerPressedListener(ActionListener l) {
        pressedListeners.remove(l);
    }

    public void addPointerDraggedListener(ActionListener l) {
        draggedListeners.add(l);
    }

    public void removePointerDraggedListener(ActionListener l) {
        draggedListeners.remove(l);
    }

    public void addPointerReleasedListener(ActionListener l) {
        releasedListeners.add(l);
    }

    public void removePointerReleasedListener(ActionListener l) {
        releasedListeners.remove(l);
    }

    public void pointerPressed(int x, int y) {
        if(fire(pressedListeners, new ActionEvent(this, x, y))) {
            return;
        }
        pressed = getComponentAt(x, y);
        if(pressed != null) {
            pressed.pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        fire(draggedListeners, new ActionEvent(this, x, y));
    }

    /**
     * A release over the component that took the press acts on it, for example a button fires.
     */
    public void pointerReleased(int x, int y) {
        if(fire(releasedListeners, new ActionEvent(this, x, y))) {
            return;
        }
        Component c = getComponentAt(x, y);
        if(c != null && c == pressed) {
            c.pointerReleased(x, y);
        }
        pressed = null;
    }

    /**
     * The component under the point, an InteractionDialog shown over the form first.
     */
    public Component getComponentAt(int x, int y) {
        if(overlay != null && overlay.containsAbsolute(x, y)) {
            return overlay.getComponentAt(x, y);
        }
        return super.getComponentAt(x, y);
    }

    /**
     * Shows a panel over this form, as InteractionDialog does, or removes it for null.
     */
    public void setOverlay(Container panel) {
        if(overlay != null) {
            overlay.parent = null;
        }
        overlay = panel;
        if(panel != null) {
            panel.parent = this;
        }
    }

    void actionCommand(Command cmd) {
        cmd.actionPerformed(new ActionEvent(cmd, 0, 0));
    }

    /**
     * Lays out the form and the InteractionDialog over it.
     */
    public void layoutContainer() {
        super.layoutContainer();
        if(overlay != null) {
            overlay.layoutContainer();
        }
    }
}
