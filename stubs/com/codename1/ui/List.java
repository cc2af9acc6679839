/* Stand-in for the UI framework's List (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.list.DefaultListModel;
import com.codename1.ui.list.ListModel;

import java.util.ArrayList;

/**
 * The items of a model, one per line; releasing on a line picks it and fires the action listeners.
 */
public class List extends Component {
    private ListModel model;
    /**
     * The selection lives in this field in this stub, starting at -1 and not shared with the
     * model, while the List of Codename One reads and sets its selected index through its
     * ListModel.
     */
    private int selectedIndex = -1;
    private final ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

    public List() {
        this(new DefaultListModel(new ArrayList<Object>()));
    }

    public List(ListModel model) {
        this.model = model;
    }

    public ListModel getModel() {
        return model;
    }

    public void setModel(ListModel model) {
        this.model = model;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    void pointerReleased(int x, int y) {
        int index = (y - getAbsoluteY()) / getStyle().getFont().getHeight();
        if(index < model.getSize()) {
            selectedIndex = index;
            fire(listeners, new ActionEvent(this, x, y));
        }
    }

    protected Dimension calcPreferredSize() {
        Font f = getStyle().getFont();
        int w = 100;
        for(int iter = 0 ; iter < model.getSize() ; iter++) {
            w = Math.max(w, f.stringWidth(String.valueOf(model.getItemAt(iter))));
        }
        return new Dimension(w, Math.max(1, model.getSize()) * f.getHeight());
    }

    String describe() {
        StringBuilder b = new StringBuilder();
        for(int iter = 0 ; iter < model.getSize() ; iter++) {
            b.append(iter == 0 ? "" : " | ").append(model.getItemAt(iter));
        }
        return b.toString();
    }
}
