/*
 * Static helpers shared by the GUI builder's editing screens. They build toggle groups and move
 * components between border layout slots or re-add them under new constraints. They hit-test the
 * design surface through the DraggableWidget that each child maps to, and they run modal dialogs
 * that edit images, list models and arrays of strings, images and commands. Hit testing first lays
 * out the drag widgets with layoutDragWidgets, then walks the children from the highest index
 * down, descending into containers, tabs and wrapped internals. The editors build their UI, block
 * in Dialog.show or showDialog, then map the returned Command to a result. The only static state
 * is the animation lock flag.
 */
package com.codename1.apps.guibuilder;

import com.codename1.apps.guibuilder.connector.ClientConnector;
import com.codename1.components.InteractionDialog;
import com.codename1.components.SpanLabel;
import com.codename1.ui.Button;
import com.codename1.ui.ButtonGroup;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.EncodedImage;
import com.codename1.ui.Font;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.List;
import com.codename1.ui.RadioButton;
import com.codename1.ui.Tabs;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.events.SelectionListener;
import com.codename1.ui.geom.Dimension;
import com.codename1.ui.geom.Rectangle;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.layouts.LayeredLayout;
import com.codename1.ui.layouts.Layout;
import com.codename1.ui.list.DefaultListModel;
import com.codename1.ui.util.Resources;
import com.codename1.util.Callback;
import com.codename1.util.CaseInsensitiveOrder;
import com.codename1.util.LazyValue;
import com.codename1.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static utility functions for the GUI builder
 *
 */
public class GuiBuilderUtils {
    /**
     * Plain static flag with no synchronization; in this class it is only read and written through
     * isGlobalAnimationLock and setGlobalAnimationLock.
     */
    private static boolean globalAnimationLock = false;
    
    /**
     * Crates a toggle button group with the given Strings and calls their selection
     * @param onSelection the selection callback
     * @param selection the selected String
     * @param values the given list of strings
     * @return a component group instance
     */
    public static ComponentGroup createRadioButtonGroup(final Callback<String> onSelection, String selection, String... values) {
        // The ComponentGroup only groups the buttons visually; the ButtonGroup below is what keeps
        // at most one of them selected.
        ComponentGroup cg = new ComponentGroup();
        ButtonGroup bg = new ButtonGroup();
        for(String v : values) {
            RadioButton rb = new RadioButton(v);
            rb.setToggle(true);
            bg.add(rb);
            cg.addComponent(rb);
            // A null selection, or one equal to none of the values, leaves every button
            // unselected.
            rb.setSelected(selection != null && selection.equals(v));
            // Each button captures its own label, so the callback always receives the text of the
            // button that was pressed.
            final String currentValue = v;
            rb.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onSelection.onSucess(currentValue);
                }
            });
        }
        return cg;
    }

    /**
     * Crates a toggle button group with the given Strings and calls their selection
     * with the offset of the selected String
     * @param onSelection the selection callback
     * @param selection the selected String
     * @param values the given list of strings
     * @return a component group instance
     */
    public static ComponentGroup createRadioButtonGroupOffset(final Callback<Integer> onSelection, String selection, String... values) {
        ComponentGroup cg = new ComponentGroup();
        ButtonGroup bg = new ButtonGroup();
        // Running index into values; each button captures its own position, e.g. values
        // "A","B","C" make pressing "C" report 2.
        int offset = 0;
        for(String v : values) {
            RadioButton rb = new RadioButton(v);
            rb.setToggle(true);
            bg.add(rb);
            cg.addComponent(rb);
            // The initial selection is still matched by label text even though the callback
            // reports an index.
            rb.setSelected(selection != null && selection.equals(v));
            final int currentValue = offset;
            offset++;
            rb.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onSelection.onSucess(currentValue);
                }
            });
        }
        return cg;
    }
    
    /**
     * Swaps the position of the two given border layout components
     * @param c the source component
     * @param parent the parent container
     * @param sourceLocation the original location
     * @param destLocation the destination location
     */
    public static void swapBorderLayoutComponents(Component c, Container parent, String sourceLocation, String destLocation) {
        // The cast requires parent to use a BorderLayout. cmp is whatever currently sits in
        // sourceLocation; c is moved there and cmp goes to destLocation, e.g. c in NORTH and B in
        // CENTER with sourceLocation CENTER and destLocation NORTH swaps them.
        Component cmp = getComponentAtBorderLayoutConstraint(sourceLocation, (BorderLayout)parent.getLayout());
        // c already occupies the target slot, so there is nothing to swap.
        if(cmp == c) {
            return;
        }
        // c is removed before anything is re-added so the layout never holds it in two slots at
        // once.
        parent.removeComponent(c);
        // When the source slot is empty, c simply moves into it and destLocation is left empty.
        if(cmp != null) {
            parent.removeComponent(cmp);
            parent.addComponent(destLocation, cmp);
        }
        parent.addComponent(sourceLocation, c);
    }

    /**
     * Returns the component in a border layout at a given constraint
     * @param constraint the location
     * @param bl the layout
     * @return component instance
     */
    public static Component getComponentAtBorderLayoutConstraint(String constraint, BorderLayout bl) {
        // A null constraint returns null instead of falling through to the center component.
        if(constraint == null) {
            return null;
        }
        if(constraint.equals(BorderLayout.WEST)) {
            return bl.getWest();
        }
        if(constraint.equals(BorderLayout.EAST)) {
            return bl.getEast();
        }
        if(constraint.equals(BorderLayout.SOUTH)) {
            return bl.getSouth();
        }
        if(constraint.equals(BorderLayout.NORTH)) {
            return bl.getNorth();
        }
        // Matching uses equals, so CENTER and any unrecognized string both resolve to the center
        // component.
        return bl.getCenter();
    }

    /**
     * Returns the first free location in the given border layout, center if
     * all other locations are taken
     * @param bl the layout
     * @return center/north/south/east/west
     */
    public static String getAvailableBorderLayoutConstraint(BorderLayout bl) {
        // Slots are tried in the fixed order west, east, south, north; center is returned even
        // when it is already occupied.
        if(bl.getWest() == null) {
            return BorderLayout.WEST;
        }
        if(bl.getEast() == null) {
            return BorderLayout.EAST;
        }
        if(bl.getSouth() == null) {
            return BorderLayout.SOUTH;
        }
        if(bl.getNorth() == null) {
            return BorderLayout.NORTH;
        }
        return BorderLayout.CENTER;
    }
    
    /**
     * Returns a disposable interaction dialog matching the given content
     * @param content the given interaction dialog content
     * @return newly created interaction dialog
     */
    public static InteractionDialog disposableInteraction(Container content) {
        // The result is an overlay that stacks the caller's content under a row that carries an X
        // close button.
        final InteractionDialog id = new InteractionDialog();
        id.setLayout(new LayeredLayout());
        id.addComponent(content);
        Button x = new Button("X");
        // The vertical box keeps the button row at the top, and the right-aligned flow pushes the
        // X button to the top-right corner.
        Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        Container sec = new Container(new FlowLayout(Container.RIGHT));
        cnt.addComponent(sec);
        id.addComponent(cnt);
        sec.addComponent(x);
        // One listener instance is registered for press, release and drag on the form, so every
        // exit path must remove it from all three lists.
        final ActionListener disposer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(id.isShowing()) {
                    Form f = id.getComponentForm();
                    // The dialog's absolute bounds are tested against a 4x4 area at the pointer; a
                    // pointer event outside them closes the dialog without animation and
                    // unregisters the listener.
                    if(!Rectangle.contains(id.getAbsoluteX(), id.getAbsoluteY(), id.getWidth(), id.getHeight(), evt.getX(), evt.getY(), 4, 4)) {
                        f.removePointerReleasedListener(this);
                        f.removePointerPressedListener(this);
                        f.removePointerDraggedListener(this);
                        id.setAnimateShow(false);
                        id.dispose();
                    } else {
                        // Inside the dialog, events that land on a DragContainer are consumed so
                        // that later pointer handling does not act on them.
                        if(f.getComponentAt(evt.getX(), evt.getY()) instanceof DragContainer) {
                            evt.consume();
                        }
                    }
                    
                } else {
                    // If the dialog is not showing, the first pointer event unregisters from the
                    // form current at that moment and disposes the dialog.
                    Form f = Display.getInstance().getCurrent();
                    f.removePointerReleasedListener(this);
                    f.removePointerPressedListener(this);
                    f.removePointerDraggedListener(this);
                    id.setAnimateShow(false);
                    id.dispose();
                }
            }
        };
        // The X button closes the dialog directly and removes the outside-pointer listener from
        // the dialog's form.
        x.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Form f = id.getComponentForm();
                f.removePointerReleasedListener(disposer);
                f.removePointerPressedListener(disposer);
                f.removePointerDraggedListener(disposer);
                id.setAnimateShow(false);
                id.dispose();
            }
        });
        // The listener is attached to whichever form is current when this method runs, so the
        // method must be called while the form that will host the dialog is displayed.
        Display.getInstance().getCurrent().addPointerReleasedListener(disposer);
        Display.getInstance().getCurrent().addPointerPressedListener(disposer);
        Display.getInstance().getCurrent().addPointerDraggedListener(disposer);
        return id;
    }
    /**
     * This method is useful to allow changing constraints for components dynamically
     * it will remove all components from the container and re-add them with the 
     * appropriate constraints
     * @param cons the constraint to be applied to the source component
     * @param cmp the source component
     * @param cnt the parent container
     */
    public static void setLayoutConstraint(Object cons, Component cmp, Container cnt) {
        // The two lists stay aligned by index: the child at position i and the constraint it will
        // be re-added with.
        ArrayList<Component> cmps = new ArrayList<Component>();
        ArrayList<Object> constraints = new ArrayList<Object>();
        Layout l = cnt.getLayout();
        for(int iter = 0, size = cnt.getComponentCount() ; iter < size ; iter++) {
            Component currentCmp = cnt.getComponentAt(iter);
            cmps.add(currentCmp);
            if(currentCmp == cmp) {
                constraints.add(cons);
            } else {
                // Every other child keeps the constraint its current layout reports; only cmp gets
                // cons, and if cmp is not a child the container is rebuilt unchanged.
                Object currentObj = l.getComponentConstraint(currentCmp);
                constraints.add(currentObj);
            }
        }
        // Removing everything and re-adding in the recorded order keeps each child's index, and so
        // its paint order.
        cnt.removeAll();
        for(int iter = 0, size = cmps.size() ; iter < size ; iter++) {
            // A null constraint means the child is re-added with the plain addComponent call, as
            // for layouts that take no constraint.
            if(constraints.get(iter) != null) {
                cnt.addComponent(constraints.get(iter), cmps.get(iter));
            } else {
                cnt.addComponent(cmps.get(iter));
            }
        }
    }
    
    /**
     * Checks only direct children, from the highest index down, so when bounds overlap the later
     * child wins. Bounds come from each child's DraggableWidget, and x and y are in cnt's
     * coordinate space. Returns null when no child contains the point.
     */
    public static Component getComponentAtIgnoreFocusNoRecursion(Container cnt, int x, int y) {
        int count = cnt.getComponentCount();
        for(int i=count -1  ; i >= 0 ; i--) {
            Component cmp = cnt.getComponentAt(i);
            DraggableWidget dw = DraggableWidget.getDraggableWidget(cmp);
            if(Rectangle.contains(dw.getX(), dw.getY(),
                                  dw.getWidth(), dw.getHeight(), x, y, 1, 1)) {
                return cmp;
            }
        }
        return null;
    }

    /**
     * Only the first child's DraggableWidget is checked. If that widget has a parent, the parent
     * is simply laid out again; if not, a temporary DragContainer is sized to cnt and laid out
     * over cnt or over the selected tab's content. An empty container is left alone.
     */
    public static void layoutDragWidgets(Container cnt) {
        int count = cnt.getComponentCount();
        if(count > 0) {
            Component cmp = cnt.getComponentAt(0);
            DraggableWidget dw = DraggableWidget.getDraggableWidget(cmp);
            if(dw.getParent() == null) {
                if(cnt instanceof Tabs) {
                    Tabs t = (Tabs)cnt;
                    // A Tabs with no tabs has no selected content, so no layout pass runs.
                    if(t.getTabCount() > 0) {
                        Component tabContent = t.getTabComponentAt(t.getSelectedIndex());
                        // Only content whose class is exactly Container, or a ComponentGroup, gets
                        // the temporary DragContainer; other Container subclasses in a tab are
                        // skipped.
                        if(tabContent.getClass() == Container.class || tabContent instanceof ComponentGroup) {
                            DragContainer dc = new DragContainer((Container)tabContent);
                            // The temporary container takes the size of the outer cnt, not of the
                            // tab content it wraps.
                            dc.setWidth(cnt.getWidth());
                            dc.setHeight(cnt.getHeight());
                            dc.layoutContainer();
                            // Once laid out, the temporary DragContainer is emptied and not kept
                            // anywhere.
                            dc.removeAll();
                        }
                    }
                } else {
                    if(cnt instanceof Tabs) {
                        Tabs tt = (Tabs)cnt;
                        if(tt.getTabCount() > 0) {
                            Component tabContent = tt.getTabComponentAt(tt.getSelectedIndex());
                            if(tabContent instanceof Container) {
                                DragContainer dc = new DragContainer((Container)tabContent);
                                dc.setWidth(cnt.getWidth());
                                dc.setHeight(cnt.getHeight());
                                dc.layoutContainer();
                                dc.removeAll();
                            }
                        }
                    } else {
                        // Ordinary containers get the temporary DragContainer directly over cnt,
                        // sized to cnt.
                        DragContainer dc = new DragContainer(cnt);
                        dc.setWidth(cnt.getWidth());
                        dc.setHeight(cnt.getHeight());
                        dc.layoutContainer();
                        dc.removeAll();
                    }
                }
            } else {
                // The widget already belongs to a parent, so laying out that parent refreshes the
                // positions that hit testing reads.
                dw.getParent().layoutContainer();
            }
        }
        
    }
    /**
     * Returns the component at the given pixel
     * @param cnt the root container
     * @param x the x position
     * @param y the y position
     * @return the component at that pixel
     */
    public static Component getComponentAtIgnoreFocus(Container cnt, int x, int y) {
        // A lead parent is returned in place of anything inside it, so a lead-driven compound
        // component is picked as a single unit.
        Container lp = cnt.getLeadParent();
        if(lp != null) {
            return lp;
        }
        // A SpanLabel is treated as a leaf, so its internal parts are never returned.
        if(cnt instanceof SpanLabel) {
            return cnt;
        }
        int count = cnt.getComponentCount();
        // Drag widget bounds are refreshed before the loop reads them.
        layoutDragWidgets(cnt);
        Component component = null;
        // Children are tried from the highest index down; the first child whose drag widget
        // contains the point decides the result, even when the recursion below finds nothing
        // deeper.
        for(int i=count -1  ; i >= 0 ; i--) {
            Component cmp = cnt.getComponentAt(i);
            DraggableWidget dw = DraggableWidget.getDraggableWidget(cmp);
            if(Rectangle.contains(dw.getX(), dw.getY(),
                                  dw.getWidth(), dw.getHeight(), x, y, 1, 1)) {
                component = cmp;
                if(cmp instanceof Container) {
                    if(cmp instanceof Tabs) {
                        Tabs tt = (Tabs)cmp;
                        // A Tabs with no tabs is itself the hit.
                        if(tt.getTabCount() == 0) {
                            return tt;
                        }
                        // The tab strip is taken as the bottom tabsHeight pixels of the widget,
                        // e.g. a widget at y=100 and 300 high with a 40-pixel strip treats y from
                        // 360 to 400 as the strip, and a hit there returns the Tabs.
                        int tabsHeight = tt.getTabsContainer().getHeight();
                        if(Rectangle.contains(dw.getX(), dw.getY() + dw.getHeight() - tabsHeight,
                                  dw.getWidth(), tabsHeight, x, y, 1, 1)) {
                            return tt;
                        }
                        
                        Component tabContent = tt.getTabComponentAt(tt.getSelectedIndex());
                        // Non-container tab content cannot be searched further, so it is returned
                        // as is.
                        if(!(tabContent instanceof Container)) {
                            return tabContent;
                        }
                        // The point is made relative to the Tabs' position before descending, the
                        // same as for plain containers below.
                        Component c = getComponentAtIgnoreFocus((Container)tabContent, x - cmp.getX(), y - cmp.getY());
                        if(c != null) {
                            component = c;
                        } else {
                            // Nothing deeper was hit, so the selected tab's content itself is the
                            // result.
                            component = tabContent;
                        }
                    } else {
                        Component c = getComponentAtIgnoreFocus((Container)cmp, x - cmp.getX(), y - cmp.getY());
                        if(c != null) {
                            component = c;
                        }
                    }
                } else if(cmp instanceof DraggableWidget && (((DraggableWidget)cmp).getInternal() instanceof Container)){
                    // For a DraggableWidget whose internal is a container, the search descends
                    // into the internal with the coordinates unchanged.
                    Component c = getComponentAtIgnoreFocus((Container)((DraggableWidget)cmp).getInternal(), x, y);
                    if(c != null) {
                        component = c;
                    }
                }
                return component;
            }
        }
        if(component != null) {
            return component;
        }
        return null;
    }

    public static boolean isGlobalAnimationLock() {
        return globalAnimationLock;
    }

    public static void setGlobalAnimationLock(boolean b) {
        globalAnimationLock = b;
    }
    
    /**
     * Searches the container components using the given search field
     * @param cnt the container to search
     * @param search the search field
     * @param val a lazy value that returns the text to search for a component
     */
    public static void bindSearchField(Container cnt, TextField search, LazyValue<String> val) {
        // Runs on every text change in the search field, filtering cnt's direct children in place.
        search.addDataChangeListener((a, b) -> {
            String t = search.getText();
            if(t.length() == 0) {
                // The saved layout is restored only if a search replaced it; a container that
                // already used BoxLayout had nothing saved.
                Layout l = (Layout)cnt.getClientProperty("oldLayout");
                if(l != null) {
                    cnt.putClientProperty("oldLayout", null);
                    cnt.setLayout(l);
                }
                for(Component c : cnt) {
                    c.setPreferredSize(null);
                    c.setVisible(true);
                }
            } else {
                // The current layout is stored under the "oldLayout" client property, which the
                // empty-text branch reads back, before the container is switched to a vertical box
                // so that matches stack without gaps.
                if(!(cnt.getLayout() instanceof BoxLayout)) {
                    cnt.putClientProperty("oldLayout", cnt.getLayout());
                    cnt.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
                }
                // Both sides are lower-cased, so the match is a case-insensitive substring test,
                // e.g. "lo" matches "Logo". val must return non-null text for every child.
                t = t.toLowerCase();
                // A single zero-size Dimension is shared by every hidden child so that it takes no
                // space in the box layout.
                Dimension h = new Dimension(0, 0);
                for(Component c : cnt) {
                    String text = val.get(c);
                    if(text.toLowerCase().indexOf(t) > -1) {
                        c.setPreferredSize(null);
                        c.setVisible(true);
                    } else {
                        c.setPreferredSize(h);
                        c.setVisible(false);
                    }
                }
                // Scrolls back to the top so the first matches are in view after filtering.
                cnt.scrollRectToVisible(0, 0, 1, 1, cnt);
            }
            // Both branches finish with a 100 ms animated relayout to the new visibility and
            // sizes.
            cnt.animateLayout(100);
        });
    }
    /**
     * Opens a dialog to allow picking an image in the theme
     * @param currentSelection the image returned if the dialog is canceled
     * @return the picked image
     */
    public static EncodedImage openImagePicker(EncodedImage currentSelection) {
        // A one-element array lets the button lambdas record the pick, which is read after the
        // blocking dialog returns.
        EncodedImage[] selection = new EncodedImage[1];
        Resources res = ClientConnector.getConnector().getResFile();
        TextField search = new TextField();
        search.setHint("Search");
        Container images = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        images.setScrollableY(true);
        // Filtering matches against each button's text, which is the image's resource name.
        bindSearchField(images, search, args -> ((Button)args[0]).getText());
         
        Container actual = Container.encloseIn(new BorderLayout(), images, BorderLayout.CENTER);
        actual.addComponent(BorderLayout.NORTH, search);
        String[] imageNames = res.getImageResourceNames();
        // Names are sorted case-insensitively, so "arrow" and "Banner" list in that order
        // regardless of case.
        Arrays.sort(imageNames, new CaseInsensitiveOrder());
        for(final String imgName : imageNames) {
            // The cast assumes every image in the resource file is an EncodedImage; any other kind
            // throws ClassCastException.
            final EncodedImage em = (EncodedImage)res.getImage(imgName);
            final Button b = new Button(imgName);
            b.setUIID("Label");
            // Thumbnails are square at twice the label font height, e.g. a 20-pixel font gives a
            // 40x40 icon.
            int w = b.getUnselectedStyle().getFont().getHeight() * 2;
            b.setIcon(em.scaled(w, w));
            // A tap stores the image and disposes the current dialog, which makes the blocking
            // Dialog.show below return.
            b.addActionListener(e -> {
                selection[0] = em;
                ((Dialog)Display.getInstance().getCurrent()).dispose();
            });
            images.addComponent(b);
        }
        Command cancel = new Command("Cancel");
        Command setToNull = new Command("[Null] Image");
        // Blocks until the dialog closes, either from one of the two commands or from an image
        // tap.
        Command result = Dialog.show("Pick Images", actual, new Command[] {
            cancel, setToNull
        });
        // Any result other than the two commands, such as closing after an image tap, falls
        // through to return selection[0], which stays null if nothing was tapped.
        if(result == setToNull) {
            return null;
        }
        if(result == cancel) {
            return currentSelection;
        }
        return selection[0];
        
    }
    
    /**
     * Gets the name of the given component class
     * @param cls the component class
     * @return a visual name for the given class
     */
    public static String getComponentClassName(Class cls) {
        // Only the simple name is used, with two exceptions: FakeForm is shown as Form and
        // FakeDialog as Dialog, while a name such as Button passes through unchanged.
        String name = cls.getSimpleName();
        if(name.equals("FakeForm")) {
            name = "Form";
        } else {
            if(name.equals("FakeDialog")) {
                name = "Dialog";
            }
        }
        return name;
    }
    
    /**
     * Returns the ancestor of this component that is not further up
     * @param c the component instance
     * @return the root component
     */
    public static Component getRoot(Component c) {
        // Climbs parent links until one is null, returning c itself when it has no parent; c must
        // not be null.
        while(c.getParent() != null) {
            c = c.getParent();
        }
        return c;
    }
    
    /**
     * Depth-first, pre-order search by name that returns the first match or null. A child's own
     * name is checked first, then the internal of a DraggableWidget, and then the search recurses
     * into whichever of the two is a container. A null componentName never matches.
     */
    public static Component findByName(Container root, String componentName) {
        int count = root.getComponentCount();
        for(int iter = 0 ; iter < count ; iter++) {
            Component c = root.getComponentAt(iter);
            String n = c.getName();
            if(n != null && n.equals(componentName)) {
                return c;
            }
            if(c instanceof DraggableWidget) {
                // c is replaced by the internal here, so the recursion below searches inside the
                // wrapped component rather than inside the wrapper.
                c = ((DraggableWidget)c).getInternal();
                n = c.getName();
                if(n != null && n.equals(componentName)) {
                    return c;
                }
            }
            if(c instanceof Container) {
                c = findByName((Container)c, componentName);
                if(c != null) {
                    return c;
                }
            }
        }
        return null;
    }
    
    /**
     * Gets the parent of the given component or the Tabs if this component
     * is a tab's container
     * @param cmp the component
     * @return the parent/tabs of the component
     */
    public static Container getParentOrTabs(Component cmp) {
        // A tab's content sits in a container whose own parent is the Tabs, so in that case the
        // Tabs is returned. A component with no parent gives null.
        Container prnt = cmp.getParent();
        if(prnt != null && prnt.getParent() instanceof Tabs) {
            return (Container)prnt.getParent();
        }
        return prnt;
    }
    
    /**
     * Removes the given component or includes the tabs container in its removal
     * @param c the component being removed
     */
    public static void removeCmpOrTab(Component c) {
        // An unparented component is ignored. When the grandparent is a Tabs, the whole tab is
        // removed, using c's index within its parent as the tab index.
        Container parent = c.getParent();
        if(parent != null) {
            Container grand = parent.getParent();
            if(grand instanceof Tabs) {
                ((Tabs)grand).removeTabAt(parent.getComponentIndex(c));
            } else {
                parent.removeComponent(c);
            }
        }
    }
    
    /**
     * "&" is replaced first so the ampersands of the later entities are not escaped twice. For
     * example "a<b" becomes "a&lt;b".
     */
    public static String xmlize(String s) {
        s = StringUtil.replaceAll(s, "&", "&amp;");
        s = StringUtil.replaceAll(s, "<", "&lt;");
        s = StringUtil.replaceAll(s, ">", "&gt;");
        // Apostrophes are not escaped; only &, <, > and the double quote are.
        s = StringUtil.replaceAll(s, "\"", "&quot;");
        
        // The first character above 127 triggers a rebuild of the whole string, so strings that
        // are pure ASCII are returned without building a second copy.
        int charCount = s.length();
        for(int iter = 0 ; iter < charCount ; iter++) {
            char c = s.charAt(iter);
            // Only when some character is above 127 is the string rebuilt, each such character as
            // a hex entity. For example U+00E9 becomes "&#xe9;".
            if(c > 127) { 
                //output contains Escaped Characters.
                StringBuilder b = new StringBuilder();
                for(int counter = 0 ; counter < charCount ; counter++) {
                    c = s.charAt(counter);
                    if(c > 127) {
                        b.append("&#x");
                        // Integer.toHexString gives lowercase digits with no padding.
                        b.append(Integer.toHexString(c));
                        b.append(";");
                    } else {
                        b.append(c);
                    }
                }
                return b.toString();
            }
        }
        return s;
    }
    
    /**
     * A modal text field; OK appends whatever was typed, even empty text, and Cancel leaves the
     * model unchanged.
     */
    private static void addStringEntry(final DefaultListModel mdl) {
        final TextField t = new TextField();
        t.setHint("Value");
        Command okCommand = new Command("OK");
        Command result = Dialog.show("Add", t, new Command[] {
            okCommand, new Command("Cancel")
        });
        if(okCommand == result) {
            mdl.addItem(t.getText());
        } 
    }

    /**
     * The field starts with the item's toString; OK replaces the item at offset, Delete removes
     * it, and Cancel does nothing.
     */
    private static void editStringEntry(final DefaultListModel mdl, final int offset) {
        final TextField t = new TextField(mdl.getItemAt(offset).toString());
        t.setHint("Value");
        Command okCommand = new Command("OK");
        Command deleteCommand = new Command("Delete");
        Command result = Dialog.show("Edit", t, new Command[] {
            okCommand, deleteCommand, new Command("Cancel")
        });
        if(okCommand == result) {
            mdl.setItem(offset, t.getText());
        } else {
            if(deleteCommand == result) {
                mdl.removeItem(offset);
            }
        }
    }

    /**
     * Images are compared by identity, so only the exact instance held by res matches; null is
     * returned when none does.
     */
    public static String getImageName(Resources res, Image img) {
        for(String imageName : res.getImageResourceNames()) {
            if(res.getImage(imageName) == img) {
                return imageName;
            }
        }
        return null;
    }
    
    /**
     * The entry is turned into editable "key=value" lines, one per map entry; a non-map item is
     * cast to String and shown as a single key=value line.
     */
    private static void editMapEntry(final DefaultListModel mdl, final int offset, Resources res) {
        String s = "";
        Object v = mdl.getItemAt(offset);
        Map<String,Object> mm ;
        if(v instanceof Map) {
            mm = (Map<String,Object>)v;
        } else {
            mm = new HashMap<String,Object>();
            mm.put("key", (String)v);
        }
        for(String k : mm.keySet()) {
            s += k + "=";
            Object val = mm.get(k);
            if(val instanceof String) {
                s += val;
            } else {
                // A value that is not a String is written as its image's resource name, found
                // through getImageName.
                s += getImageName(res, (Image)val);
            }
            s += "\n";
        }
        
        // The edited text is parsed back into a new map as described below, so Cancel leaves the
        // original entry untouched.
        final TextArea t = new TextArea(s);
        t.setHint("Key=value pair newline delimited");
        Command okCommand = new Command("OK");
        Command deleteCommand = new Command("Delete");
        Command result = Dialog.show("Edit", t, new Command[] {
            okCommand, deleteCommand, new Command("Cancel")
        });
        if(okCommand == result) {
            // Each line is one key=value token, so a value may hold spaces. Tokens without "=" or
            // starting with "=" are dropped. A value naming a resource image is stored as that
            // image.
            StringTokenizer tok = new StringTokenizer(t.getText(), "\n");
            HashMap<String,Object> m = new HashMap<String,Object>();
            while(tok.hasMoreTokens()) {
                String tt = tok.nextToken();
                int idx = tt.indexOf("=");
                if(idx > 0) {
                    String key = tt.substring(0, idx);
                    String value = tt.substring(idx + 1);
                    Image i = res.getImage(value);
                    if(i != null) {
                        m.put(key, i);
                    } else {
                        m.put(key, value);
                    }
                }
            }
            // A fresh HashMap replaces the entry; if no line parses, the entry becomes an empty
            // map.
            mdl.setItem(offset, m);
        } else {
            if(deleteCommand == result) {
                mdl.removeItem(offset);
            }
        }
    }

    private static void addMapEntry(final DefaultListModel mdl, Resources res) {
        final TextArea t = new TextArea();
        t.setHint("Key=value pair newline delimited");
        Command okCommand = new Command("OK");
        // Blocks until OK or Cancel; only OK changes the model.
        Command result = Dialog.show("Add", t, new Command[] {
            okCommand, new Command("Cancel")
        });
        if(okCommand == result) {
            // Same parsing as editing: newline-separated key=value tokens, image names become
            // images.
            StringTokenizer tok = new StringTokenizer(t.getText(), "\n");
            HashMap<String,Object> m = new HashMap<String, Object>();
            while(tok.hasMoreTokens()) {
                String tt = tok.nextToken();
                int idx = tt.indexOf("=");
                if(idx > 0) {
                    String key = tt.substring(0, idx);
                    String value = tt.substring(idx + 1);
                    Image i = res.getImage(value);
                    if(i != null) {
                        m.put(key, i);
                    } else {
                        m.put(key, value);
                    }
                }
            }
            // The new map is appended even when no line parsed, so an empty map can be added.
            mdl.addItem(m);
        } 
    }

    /**
     * Creates a pair of toggle buttons
     * @param destination the container will contain the buttons
     * @param selected 1 if the second item is selected 
     * @param lst listener for changes
     * @param labels two labels for the two states
     */
    public static void createToggleButtons(Container destination, int selected, SelectionListener lst, String... labels) {
        // Any number of labels works; each button reports its index to the listener as the new
        // value, with -1 always passed as the old value.
        ButtonGroup bg = new ButtonGroup();
        for(int iter = 0 ; iter < labels.length ; iter++) {
            RadioButton rb = new RadioButton(labels[iter]);
            bg.add(rb);
            rb.setToggle(true);
            destination.addComponent(rb);
            int off = iter;
            // A value of selected outside 0 to labels.length-1 leaves every button unselected.
            if(selected == iter) {
                rb.setSelected(true);
            }
            rb.addActionListener(e -> lst.selectionChanged(-1, off));
        }
    }
    
    /**
     * Edits a second DefaultListModel built over model.getList() and returns it on OK, otherwise
     * returns model. Mode 1 edits plain strings and mode 0 edits maps.
     */
    public static DefaultListModel editListModel(final DefaultListModel model)  {
        final Resources res = ClientConnector.getConnector().getResFile();
        final DefaultListModel mdl = new DefaultListModel(model.getList());
        Dialog dlg = new Dialog("Edit");
        dlg.setLayout(new BorderLayout());
        ComponentGroup buttons = new ComponentGroup();
        buttons.setHorizontal(true);
        final int[] selection = new int[] {0};
        // The model starts in String Mode only when its first item is a String; an empty model
        // starts in Map Mode.
        if(model.getSize() > 0 && model.getItemAt(0) instanceof String) {
            selection[0] = 1;
        }
        // Pressing the mode that is already active does nothing; switching clears the working
        // model, because entries of one kind cannot be edited in the other mode.
        createToggleButtons(buttons, selection[0], (old, n) -> {
            if(selection[0] == n) {
                return;
            } 
            selection[0] = n;
            mdl.removeAll();
        }, "Map Mode", "String Mode");
        dlg.addComponent(BorderLayout.NORTH, buttons);
        List lst = new List(mdl);
        dlg.addComponent(BorderLayout.CENTER, lst);
        Container cnt = new Container(new GridLayout(1, 3));
        Command okCommand = new Command("OK");
        // Only OK and Cancel are built from commands and close the dialog; the Add button keeps it
        // open.
        Button ok = new Button(okCommand);
        Button add = new Button("Add");
        Button cancel = new Button(new Command("Cancel"));
        // Tapping a list row opens the string or map editor for that row, according to the current
        // mode.
        lst.addActionListener(e -> {
            if(selection[0] == 1) {
                editStringEntry(mdl, lst.getSelectedIndex());
            } else {
                editMapEntry(mdl, lst.getSelectedIndex(), res);
            }
        });
        add.addActionListener(e -> {
            if(selection[0] == 1) {
                addStringEntry(mdl);
            } else {
                addMapEntry(mdl, res);
            }
        });
        cnt.addComponent(ok);
        cnt.addComponent(add);
        cnt.addComponent(cancel);
        dlg.addComponent(BorderLayout.SOUTH, cnt);
        // showDialog blocks and returns the command that closed the dialog; anything but OK
        // discards the edits.
        if(dlg.showDialog() == okCommand) {
            return mdl;
        }
        return model;
    }
    
    /**
     * Builds one editable row: a text field in the center and a delete button on the east.
     */
    private static void addLine(Container editing, String s) {
        TextField tf = new TextField(s);
        Button delete = new Button("\ue81f");
        delete.setUIID("IconButton");
        Container line = Container.encloseIn(new BorderLayout(), tf, BorderLayout.CENTER);
        // Delete slides the row to the container's right edge, waits for that animation, then
        // removes the row and animates the remaining rows closing the gap.
        delete.addActionListener(e -> {
            line.setX(editing.getWidth());
            editing.animateUnlayoutAndWait(200, 255);
            editing.removeComponent(line);
            editing.animateLayout(200);
        });
        line.addComponent(BorderLayout.EAST, delete);
        editing.addComponent(line);
        // Draggable rows inside a drop-target container let the user reorder entries, and that
        // order is what gets read back.
        line.setDraggable(true);
    }
    /**
     * Allows the user to modify the given array, null array is allowed
     * @param strs the given strings array, can be null
     * @return an array difference probably of a different size
     */
    public static String[] editArrayOfStrings(String[] strs) {
        Container editing = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        editing.setScrollableY(true);
        editing.setDropTarget(true);
        // A null array starts with no rows.
        if(strs != null) {
            for(String s : strs) {
                addLine(editing, s);
            }
        }
        Container bord = Container.encloseIn(new BorderLayout(), editing, BorderLayout.CENTER);
        Button add = new Button("New Entry");
        bord.addComponent(BorderLayout.NORTH, add);
        add.addActionListener(e -> {
            addLine(editing, "New Value");
            Dialog dlg = (Dialog)Display.getInstance().getCurrent();
            // The dialog is resized to fit the newly added row.
            dlg.growOrShrink();
        });
        
        Command ok = new Command("OK");
        Command returnNull = new Command("Set To Null");
        Command cancel = new Command("Cancel");
        Command result = Dialog.show("Array", bord, new Command[] {
            ok, returnNull, cancel
        });
        // Cancel returns the same array reference that was passed in.
        if(result == cancel) {
            return strs;
        }
        if(result == returnNull) {
            return null;
        }
        
        // Rows are read in their current order. The text field is the row's first child because
        // encloseIn adds it before the delete button.
        String[] res = new String[editing.getComponentCount()];
        int off = 0;
        for(Component cmp : editing) {
            Container current = (Container)cmp;
            TextField tf = (TextField)current.getComponentAt(0);
            res[off] = tf.getText();
            off++;
        }
        return res;
    }
    
    private static void addImage(Container editing, final EncodedImage m) {
        // Thumbnails are square at twice the default font height, the same rule the image picker
        // uses.
        int w = Font.getDefaultFont().getHeight() * 2;
        Button img = new Button("[null]");
        
        // A null image leaves the row labeled "[null]" with no icon.
        if(m != null) {
            img.setText(m.getImageName());
            img.setIcon(m.scaled(w, w));
        }
        
        Button delete = new Button("\ue81f");
        delete.setUIID("IconButton");
        Container line = Container.encloseIn(new BorderLayout(), img, BorderLayout.CENTER);
        delete.addActionListener(e -> {
            line.setX(editing.getWidth());
            editing.animateUnlayoutAndWait(200, 255);
            editing.removeComponent(line);
            editing.animateLayout(200);
        });
        line.addComponent(BorderLayout.EAST, delete);
        editing.addComponent(line);
        line.setDraggable(true);
        
        img.addActionListener(e -> {
            // The picker's Cancel returns m, the image the row was created with; a null result,
            // from the Null command or from closing with no pick, leaves the row unchanged.
            EncodedImage result = openImagePicker(m);
            if(result != null) {
                img.setText(result.getImageName());
                img.setIcon(result.scaled(w, w));
            }
        });
    }
    
    /**
     * Allows the user to modify the given array, null array is allowed
     * @param imgs the given images array, can be null
     * @return an array difference probably of a different size
     */
    public static Image[] editArrayOfImages(Image[] imgs) {
        // The resource file is used when reading the result back, to turn each row's name into an
        // image.
        Resources r = ClientConnector.getConnector().getResFile();
        Container editing = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        editing.setScrollableY(true);
        editing.setDropTarget(true);
        if(imgs != null) {
            for(Image s : imgs) {
                // Each element is cast to EncodedImage, so the input array may contain only that
                // kind of image.
                addImage(editing, (EncodedImage)s);
            }
        }
        Container bord = Container.encloseIn(new BorderLayout(), editing, BorderLayout.CENTER);
        Button add = new Button("New Entry");
        bord.addComponent(BorderLayout.NORTH, add);
        add.addActionListener(e -> {
            // A row is added only when an image was picked.
            EncodedImage result = openImagePicker(null);
            if(result != null) {
                addImage(editing, result);
                Dialog dlg = (Dialog)Display.getInstance().getCurrent();
                dlg.growOrShrink();
            }
        });
        
        Command ok = new Command("OK");
        Command returnNull = new Command("Set To Null");
        Command cancel = new Command("Cancel");
        Command result = Dialog.show("Array", bord, new Command[] {
            ok, returnNull, cancel
        });
        if(result == cancel) {
            return imgs;
        }
        if(result == returnNull) {
            return null;
        }
        
        // Each row's image is looked up again by the resource name shown on its button.
        EncodedImage[] res = new EncodedImage[editing.getComponentCount()];
        int off = 0;
        for(Component cmp : editing) {
            Container current = (Container)cmp;
            Button img = (Button)current.getComponentAt(0);
            res[off] = (EncodedImage)r.getImage(img.getText());
            off++;
        }
        return res;
    }

    /**
     * A null array gives "[null]"; otherwise list formatting applies, e.g. {"a","b"} gives "[a,
     * b]".
     */
    public static String toString(String[] arr) {
        if(arr == null) {
            return "[null]";
        }
        return Arrays.asList(arr).toString();
    }
    
    /**
     * The row's button keeps its current Command in the "cmd" client property, which
     * editArrayOfCommands reads back.
     */
    private static void addCommandLine(Container editing, Command cmd, GUIBuilderForm gbf) {
        Button btn = new Button(cmd.getCommandName(), cmd.getIcon());
        Button delete = new Button("\ue81f");
        delete.setUIID("IconButton");
        Container line = Container.encloseIn(new BorderLayout(), btn, BorderLayout.CENTER);
        delete.addActionListener(e -> {
            line.setX(editing.getWidth());
            editing.animateUnlayoutAndWait(200, 255);
            editing.removeComponent(line);
            editing.animateLayout(200);
        });
        line.addComponent(BorderLayout.EAST, delete);
        editing.addComponent(line);
        line.setDraggable(true);
        
        btn.putClientProperty("cmd", cmd);
        // Each edit starts from the stored command; a result that is a different instance replaces
        // it and refreshes the button's text and icon.
        btn.addActionListener(e -> {
            CommandEditor cmdEdit = new CommandEditor((Command)btn.getClientProperty("cmd"), true, gbf);
            Command result = cmdEdit.editDialog(false);
            if(result != btn.getClientProperty("cmd")) {
                btn.putClientProperty("cmd", result);
                btn.setText(result.getCommandName());
                btn.setIcon(result.getIcon());
            }
        });
    }
    
    /**
     * Allows the user to modify the given array, null array is allowed
     * @param cmds the given commands array, can be null
     * @return an array difference probably of a different size
     */
    public static Command[] editArrayOfCommands(Command[] cmds) {
        // The cast requires the current form to be a GUIBuilderForm; it is taken before the dialog
        // opens, and every command editor uses it.
        GUIBuilderForm gbf = (GUIBuilderForm)Display.getInstance().getCurrent();
        
        Container editing = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        editing.setScrollableY(true);
        editing.setDropTarget(true);
        if(cmds != null) {
            for(Command s : cmds) {
                addCommandLine(editing, s, gbf);
            }
        }
        Container bord = Container.encloseIn(new BorderLayout(), editing, BorderLayout.CENTER);
        Button add = new Button("New Entry");
        bord.addComponent(BorderLayout.NORTH, add);
        add.addActionListener(e -> {
            // A new row starts from a fresh command with placeholder text, which can be edited by
            // tapping it.
            addCommandLine(editing, new Command("New Command"), gbf);
            Dialog dlg = (Dialog)Display.getInstance().getCurrent();
            dlg.growOrShrink();
        });
        
        Command ok = new Command("OK");
        Command returnNull = new Command("Set To Null");
        Command cancel = new Command("Cancel");
        Command result = Dialog.show("Commands", bord, new Command[] {
            ok, returnNull, cancel
        });
        if(result == cancel) {
            return cmds;
        }
        if(result == returnNull) {
            return null;
        }
        
        Command[] res = new Command[editing.getComponentCount()];
        int off = 0;
        for(Component cmp : editing) {
            Container current = (Container)cmp;
            // The command is read from the row's first child, the button that addCommandLine put
            // in the center before the delete button.
            Command cmd = (Command)current.getComponentAt(0).getClientProperty("cmd");
            res[off] = cmd;
            off++;
        }
        return res;
    }

}
