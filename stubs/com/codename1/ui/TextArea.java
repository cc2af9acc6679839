/* Stand-in for the UI framework's TextArea (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.events.DataChangedListener;
import com.codename1.ui.geom.Dimension;

import java.util.ArrayList;

/**
 * An editable text; pressing it makes it the field that typed text goes to.
 */
public class TextArea extends Component {
    public static final int ANY = 0;
    public static final int NUMERIC = 2;

    private String text = "";
    private String hint;
    private int constraint;
    private final ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
    private final ArrayList<DataChangedListener> dataListeners = new ArrayList<DataChangedListener>();

    public TextArea() {
    }

    public TextArea(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Sets the text and tells the data change listeners.
     */
    public void setText(String text) {
        this.text = text;
        for(DataChangedListener l : new ArrayList<DataChangedListener>(dataListeners)) {
            l.dataChanged(0, 0);
        }
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    public int getConstraint() {
        return constraint;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void addDataChangeListener(DataChangedListener l) {
        dataListeners.add(l);
    }

    /**
     * Fires the action listeners, as the Done key of a device keyboard does.
     */
    void fireDone() {
        fire(listeners, new ActionEvent(this, 0, 0));
    }

    void pointerPressed(int x, int y) {
        getComponentForm().editing = this;
    }

    protected Dimension calcPreferredSize() {
        Font f = getStyle().getFont();
        String longest = hint != null && hint.length() > text.length() ? hint : text;
        return new Dimension(Math.max(f.stringWidth(longest), 100), f.getHeight());
    }

    String describe() {
        return text.length() == 0 && hint != null ? "<" + hint + ">" : text;
    }
}
