/* Stand-in for the UI framework's Tabs (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.LayeredLayout;

import java.util.HashMap;

/**
 * An inner container that shows the selected tab's component over a strip of tab buttons. The
 * tab components are the inner container's children, in tab order.
 */
public class Tabs extends Container {
    private final Container tabsContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
    private final Container contentPane = new Container(new LayeredLayout() {
        public void layoutContainer(Container parent) {
            for(int iter = 0 ; iter < parent.getComponentCount() ; iter++) {
                Component c = parent.getComponentAt(iter);
                boolean sel = iter == selected;
                c.setX(0);
                c.setY(0);
                c.setWidth(sel ? parent.getWidth() : 0);
                c.setHeight(sel ? parent.getHeight() : 0);
                c.setVisible(sel);
            }
        }
    });
    private final HashMap<Component, String> titles = new HashMap<Component, String>();
    private int selected;

    public Tabs() {
        super(new BorderLayout());
        addComponent(BorderLayout.SOUTH, tabsContainer);
        addComponent(BorderLayout.CENTER, contentPane);
    }

    /**
     * Adds a tab whose button shows the title and selects it.
     */
    public void addTab(String title, Component cmp) {
        titles.put(cmp, title);
        contentPane.addComponent(cmp);
    }

    /**
     * Keeps the tab strip in step with the inner container, however its children are added or
     * removed: a component added there gets a button with its title at its index, a removed one
     * loses its button, shows again outside and keeps its title for when it comes back.
     */
    void childChanged(Container cnt, int index, Component cmp, boolean added) {
        if(cnt != contentPane) {
            return;
        }
        if(!added) {
            cmp.setVisible(true);
            tabsContainer.removeComponent(tabsContainer.getComponentAt(index));
            if(selected >= getTabCount()) {
                selected = Math.max(0, getTabCount() - 1);
            }
            return;
        }
        Button b = new Button(titles.get(cmp));
        b.addActionListener(e -> setSelectedIndex(tabsContainer.getComponentIndex(b)));
        tabsContainer.addComponent(index, b);
    }

    public int getTabCount() {
        return contentPane.getComponentCount();
    }

    public String getTabTitle(int index) {
        return ((Button)tabsContainer.getComponentAt(index)).getText();
    }

    public Component getTabComponentAt(int index) {
        return contentPane.getComponentAt(index);
    }

    public void removeTabAt(int index) {
        contentPane.removeComponent(contentPane.getComponentAt(index));
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        selected = index;
        layoutContainer();
    }

    public Container getTabsContainer() {
        return tabsContainer;
    }
}
