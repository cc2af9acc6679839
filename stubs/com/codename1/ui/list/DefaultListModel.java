/* Stand-in for the UI framework's DefaultListModel (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.list;

import java.util.ArrayList;

/**
 * An editable list model holding its own copy of the items it was made with.
 */
public class DefaultListModel implements ListModel {
    private final ArrayList<Object> items;

    public DefaultListModel(java.util.List<?> items) {
        this.items = new ArrayList<Object>(items);
    }

    public java.util.List<Object> getList() {
        return items;
    }

    public Object getItemAt(int index) {
        return items.get(index);
    }

    public int getSize() {
        return items.size();
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void setItem(int index, Object item) {
        items.set(index, item);
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public void removeAll() {
        items.clear();
    }
}
