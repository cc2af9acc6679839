package com.codename1.apps.guibuilder;

import com.codename1.ui.Component;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.Tabs;
import com.codename1.ui.TextArea;
import com.codename1.ui.geom.Dimension;

/**
 * Stands for one component of the edited form on the editing surface, with the component's
 * preferred size, and keeps the editor's markers on the component
 *
 */
public class DraggableWidget extends Component {
    private static final String WIDGET = "$draggableWidget";
    private static final String ACTION_EVENT = "$actionEvent";
    private static final String DATA_CHANGE_EVENT = "$dataChangeEvent";
    private static final String LIST_MODEL = "$listModel";

    private final Component internal;
    // read as it is by DragContainer, which fills a container's copy itself
    final Component preview;

    private DraggableWidget(Component internal) {
        this.internal = internal;
        Component p;
        try {
            p = internal.getClass().newInstance();
        } catch(ReflectiveOperationException err) {
            p = new Label();
        }
        preview = p;
    }

    /**
     * Returns the widget of the given component, made on first use and kept with the component
     * @param cmp a component of the edited form
     * @return the widget
     */
    public static DraggableWidget getDraggableWidget(Component cmp) {
        DraggableWidget dw = (DraggableWidget)cmp.getClientProperty(WIDGET);
        if(dw == null) {
            dw = new DraggableWidget(cmp);
            cmp.putClientProperty(WIDGET, dw);
        }
        return dw;
    }

    /**
     * The component of the edited form
     * @return the component
     */
    public Component getInternal() {
        return internal;
    }

    /**
     * The copy of the component shown in the preview tree, given the component's current name,
     * UIID, text, icon and preferred size; the copy of a Container, a ComponentGroup or a Tabs holds
     * the copies of its components as the component holds them
     * @return the copy
     */
    public Component getPreview() {
        preview.setName(internal.getName());
        preview.setUIID(internal.getUIID());
        if(internal instanceof Label && preview instanceof Label) {
            ((Label)preview).setText(((Label)internal).getText());
            ((Label)preview).setIcon(((Label)internal).getIcon());
        }
        if(internal instanceof TextArea) {
            ((TextArea)preview).setText(((TextArea)internal).getText());
        }
        Dimension d = internal.getPreferredSize();
        preview.setPreferredSize(new Dimension(d.getWidth(), d.getHeight()));
        if(internal.getClass() == Container.class || internal instanceof ComponentGroup) {
            new DragContainer((Container)internal, (Container)preview);
        }
        if(internal instanceof Tabs) {
            Tabs tabs = (Tabs)internal;
            Tabs copy = (Tabs)preview;
            while(copy.getTabCount() > 0) {
                copy.removeTabAt(0);
            }
            for(int iter = 0 ; iter < tabs.getTabCount() ; iter++) {
                Component c = getDraggableWidget(tabs.getTabComponentAt(iter)).getPreview();
                if(c.getParent() != null) {
                    c.getParent().removeComponent(c);
                }
                copy.addTab(tabs.getTabTitle(iter), c);
            }
            copy.setSelectedIndex(tabs.getSelectedIndex());
        }
        return preview;
    }

    @Override
    protected Dimension calcPreferredSize() {
        return internal.getPreferredSize();
    }

    /**
     * Marks the component as having an action event handler
     * @param cmp the component
     */
    public static void setActionEventMarker(Component cmp) {
        cmp.putClientProperty(ACTION_EVENT, Boolean.TRUE);
    }

    public static boolean hasActionEvent(Component cmp) {
        return cmp.getClientProperty(ACTION_EVENT) != null;
    }

    /**
     * Marks the component as having a data change event handler
     * @param cmp the component
     */
    public static void setDataChangeEventMarker(Component cmp) {
        cmp.putClientProperty(DATA_CHANGE_EVENT, Boolean.TRUE);
    }

    public static boolean hasDataChangeEvent(Component cmp) {
        return cmp.getClientProperty(DATA_CHANGE_EVENT) != null;
    }

    /**
     * Marks a List or ComboBox as given a model in the editor
     * @param cmp the component
     */
    public static void setListModelMarker(Component cmp) {
        cmp.putClientProperty(LIST_MODEL, Boolean.TRUE);
    }

    public static boolean hasListModel(Component cmp) {
        return cmp.getClientProperty(LIST_MODEL) != null;
    }
}
