/* Stand-in for the UI framework's InteractionDialog (the framework is the maker's and is not part of this repo). */
package com.codename1.components;

import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

/**
 * A panel shown over the current form without blocking it.
 */
public class InteractionDialog extends Container {
    private Form form;

    /**
     * Shows the panel over the current form, the given distances from its edges.
     */
    public void show(int top, int bottom, int left, int right) {
        form = Display.getInstance().getCurrent();
        setX(left);
        setY(top);
        setWidth(form.getWidth() - left - right);
        setHeight(form.getHeight() - top - bottom);
        form.setOverlay(this);
        layoutContainer();
    }

    public boolean isShowing() {
        return form != null;
    }

    public void setAnimateShow(boolean animate) {
    }

    public void dispose() {
        if(form != null) {
            form.setOverlay(null);
            form = null;
        }
    }
}
