/*
 * Shows the loaded form on an editing surface, with a palette of component types on the right and
 * command buttons below. A press on the surface selects a component and starts moving it. A press
 * on a palette button remembers its type, and the first drag onto the surface creates a component
 * of that type. Each drag step picks the container under the pointer, asks a layout suggestion
 * where the component goes, and undoes the previous suggestion before applying the new one.
 * Commands act on the selection, or on the form when nothing is selected, and refresh rebuilds the
 * surface and its preview copies from the form after each change.
 */
package com.codename1.apps.guibuilder;

import com.codename1.apps.guibuilder.connector.ClientConnector;
import com.codename1.apps.guibuilder.fake.FakeForm;
import com.codename1.apps.guibuilder.layouts.BorderLayoutSuggestion;
import com.codename1.apps.guibuilder.layouts.ComponentOffsetSuggestion;
import com.codename1.apps.guibuilder.layouts.HierarchySuggestion;
import com.codename1.apps.guibuilder.layouts.LayoutSettings;
import com.codename1.apps.guibuilder.layouts.NestLayoutSuggestion;
import com.codename1.apps.guibuilder.layouts.TabsSuggestion;
import com.codename1.components.ImageViewer;
import com.codename1.components.MediaPlayer;
import com.codename1.components.MultiButton;
import com.codename1.components.OnOffSwitch;
import com.codename1.components.RSSReader;
import com.codename1.components.ShareButton;
import com.codename1.components.SpanButton;
import com.codename1.components.SpanLabel;
import com.codename1.components.WebBrowser;
import com.codename1.maps.MapComponent;
import com.codename1.ui.AutoCompleteTextField;
import com.codename1.ui.BrowserComponent;
import com.codename1.ui.Button;
import com.codename1.ui.CheckBox;
import com.codename1.ui.ComboBox;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.EncodedImage;
import com.codename1.ui.Form;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.RadioButton;
import com.codename1.ui.Slider;
import com.codename1.ui.Tabs;
import com.codename1.ui.TextArea;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.BoxLayout;
import com.codename1.ui.layouts.FlowLayout;
import com.codename1.ui.layouts.LayeredLayout;
import com.codename1.ui.layouts.Layout;
import com.codename1.ui.layouts.NestLayout;
import com.codename1.ui.list.DefaultListModel;
import com.codename1.ui.list.ListModel;
import com.codename1.ui.spinner.GenericSpinner;
import com.codename1.ui.table.Table;
import com.codename1.ui.tree.Tree;
import com.codename1.ui.util.EmbeddedContainer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The editor: the editing surface of the form, the palette of component types and the commands
 *
 */
public class GUIBuilderForm extends Form {
    /**
     * Component types offered by the palette, one button each, in this order; each button keeps
     * its class under the client property "type", which pressed reads back.
     */
    private static final Class[] PALETTE = {
        Button.class, Label.class, CheckBox.class, RadioButton.class, TextField.class, TextArea.class,
        AutoCompleteTextField.class, ComboBox.class, List.class, Slider.class, Container.class,
        ComponentGroup.class, Tabs.class, SpanLabel.class, SpanButton.class, MultiButton.class,
        Table.class, Tree.class, BrowserComponent.class, WebBrowser.class, MediaPlayer.class,
        OnOffSwitch.class, RSSReader.class, ShareButton.class, GenericSpinner.class,
        MapComponent.class, EmbeddedContainer.class, ImageViewer.class
    };

    /**
     * Link to the IDE: supplies the names and resource file, receives saved XML, handler
     * navigation and the exit notice.
     */
    private final ClientConnector connector;
    /**
     * The edited form's root container; it is never selected for dragging and never deleted.
     */
    private final Container form;
    /**
     * Surface over the root: its widgets take pointer input and its preview container, laid
     * beneath it, shows the copies.
     */
    private final DragContainer surface;
    private final Label status = new Label();
    /**
     * Last selected component, null until the first press; commands fall back to the form when it
     * is null.
     */
    private Component selection;
    /**
     * Component moved by the current drag, or null; cleared on every press and release.
     */
    private Component dragging;
    /**
     * Palette type picked by the last press but not yet instantiated; dragged turns it into a
     * component on the first move over the surface.
     */
    private Class newType;
    /**
     * Suggestion applied during the current drag and the container it was applied in, kept so it
     * can be undone before the next one and so an unchanged one is skipped.
     */
    private LayoutSuggestion.Suggestion suggestion;
    private Container suggestionParent;
    /**
     * A single pending undo from the last delete; a later delete replaces it and undo clears it.
     */
    private HierarchySuggestion.UndoableAction undo;

    /**
     * Creates the editor for the loaded form
     * @param connector the connector to the IDE
     * @param form the loaded form
     */
    public GUIBuilderForm(ClientConnector connector, Container form) {
        super(connector.getProjectName() + " - " + connector.getFormName(), new BorderLayout());
        this.connector = connector;
        this.form = form;
        // The root gets an empty container for its copies, while nested containers use their
        // widget's own preview copy.
        surface = new DragContainer(form, new Container());
        // Preview first, surface second, so the surface's widgets sit on top of the copies and
        // receive the presses.
        Container layers = new Container(new LayeredLayout());
        layers.addComponent(surface.getPreview());
        layers.addComponent(surface);
        addComponent(BorderLayout.CENTER, layers);

        Container palette = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        for(Class cls : PALETTE) {
            Button b = new Button(GuiBuilderUtils.getComponentClassName(cls));
            b.putClientProperty("type", cls);
            palette.addComponent(b);
        }
        TextField search = new TextField();
        search.setHint("Search");
        // Filters the palette buttons by their label text as the search field changes.
        GuiBuilderUtils.bindSearchField(palette, search, a -> ((Button)a[0]).getText());
        Container side = Container.encloseIn(new BorderLayout(), palette, BorderLayout.CENTER);
        side.addComponent(BorderLayout.NORTH, search);
        addComponent(BorderLayout.EAST, side);

        Container commands = new Container(new FlowLayout());
        addCommandButton(commands, "Event", this::event);
        addCommandButton(commands, "Delete", this::delete);
        addCommandButton(commands, "Undo", this::undo);
        addCommandButton(commands, "Layout", this::layoutSettings);
        addCommandButton(commands, "Properties", this::properties);
        addCommandButton(commands, "Save", this::save);
        addCommandButton(commands, "Exit", this::exit);
        commands.addComponent(status);
        addComponent(BorderLayout.SOUTH, commands);

        addPointerPressedListener(e -> pressed(e.getX(), e.getY()));
        addPointerDraggedListener(e -> dragged(e.getX(), e.getY()));
        // Releasing ends the drag but keeps the selection and the applied layout.
        addPointerReleasedListener(e -> {
            dragging = null;
            newType = null;
            suggestion = null;
        });
    }

    private static void addCommandButton(Container commands, String name, Runnable r) {
        Button b = new Button(name);
        b.addActionListener(e -> r.run());
        commands.addComponent(b);
    }

    /**
     * Sets the form's container to the size of the surface before the surface lays it out
     */
    @Override
    public void layoutContainer() {
        // The editor's own layout must run first so the surface's parent has its bounds; the form
        // takes that size before super lays out the surface, which in turn copies the form's size.
        getLayout().layoutContainer(this);
        form.setWidth(surface.getParent().getWidth());
        form.setHeight(surface.getParent().getHeight());
        super.layoutContainer();
    }

    private boolean onSurface(int x, int y) {
        // The component under the point must lie in the surface's parent; a null component, or any
        // palette or command button, counts as off the surface.
        return isInside(getComponentAt(x, y), surface.getParent());
    }

    private void refresh() {
        // Passing the form's current layout installs nothing new, so this only rebuilds the
        // widgets and preview copies from the form's children and revalidates.
        surface.setUnderlyingLayoutManager(form.getLayout());
    }

    private void select(Component c) {
        selection = c;
        // Shows class, name, absolute position and size, e.g. "Selected: Button Button1 @10,40
        // 120x30".
        status.setText("Selected: " + GuiBuilderUtils.getComponentClassName(c.getClass()) + " " + c.getName()
                + " @" + c.getAbsoluteX() + "," + c.getAbsoluteY() + " " + c.getWidth() + "x" + c.getHeight());
        revalidate();
    }

    /**
     * Acts on what the screen shows, then lays the editor out again
     */
    private void pressed(int x, int y) {
        // A press always starts from a clean drag state, so a stale drag from a missed release is
        // never continued.
        dragging = null;
        newType = null;
        suggestion = null;
        if(onSurface(x, y)) {
            Component c = GuiBuilderUtils.getComponentAtIgnoreFocus(form, x, y);
            refresh();
            select(c == null ? form : c);
            if(selection != form) {
                dragging = selection;
            }
        } else {
            Component c = getComponentAt(x, y);
            if(c != null) {
                // A press on anything but a palette button yields a null type, so a later drag
                // does nothing.
                newType = (Class)c.getClientProperty("type");
            }
            refresh();
        }
    }

    private void dragged(int x, int y) {
        if(!onSurface(x, y)) {
            return;
        }
        // Instantiating on the first move over the surface rather than on the press means a press
        // that never reaches the surface creates nothing.
        if(dragging == null && newType != null) {
            dragging = create(newType);
            newType = null;
        }
        if(dragging == null) {
            return;
        }
        Container target = targetAt(x, y);
        // Dropping into the Tabs that already holds the component would add it as another tab.
        if(target instanceof Tabs && GuiBuilderUtils.getParentOrTabs(dragging) == target) {
            // already one of its tabs: stays as it is
            return;
        }
        LayoutSuggestion ls = suggestionFor(target);
        // the offset suggestion takes coordinates relative to the container, the others absolute ones
        boolean relative = ls instanceof ComponentOffsetSuggestion;
        LayoutSuggestion.Suggestion s = ls.hasSuggestion(target, relative ? x - target.getAbsoluteX() : x, relative ? y - target.getAbsoluteY() : y);
        // Pointer moves that land on the same suggestion in the same container are ignored, so the
        // hierarchy is not rebuilt for every pixel.
        if(s.equals(suggestion) && target == suggestionParent) {
            return;
        }
        if(suggestion != null) {
            suggestion.undoSuggestion(dragging, suggestionParent);
        }
        // Only a change of container re-parents the component; within the same container the
        // suggestion alone repositions it.
        if(GuiBuilderUtils.getParentOrTabs(dragging) != target) {
            // a Tabs takes the drop as a new tab, whatever its content under the point
            if(!(target instanceof Tabs)) {
                HierarchySuggestion.checkAction(dragging, form, x, y).addComponent(dragging, target);
            }
            // Offset suggestions leave the component in place for the suggestion to handle; the
            // others take it out of its old parent or Tabs first.
            if(!relative && dragging.getParent() != null) {
                GuiBuilderUtils.removeCmpOrTab(dragging);
            }
            if(ls instanceof NestLayoutSuggestion) {
                // A nest layout gets the component added here, before its suggestion is applied to
                // it.
                target.addComponent(dragging);
            }
        }
        s.applySuggestion(dragging, target);
        suggestion = s;
        suggestionParent = target;
        // Rebuild and select after every applied step so the copies and status line follow the
        // drag.
        refresh();
        select(dragging);
    }

    private Component create(Class cls) {
        Component c;
        try {
            c = (Component)cls.newInstance();
        } catch(ReflectiveOperationException err) {
            // A palette type without a usable no-argument constructor makes the drag throw.
            throw new RuntimeException(err);
        }
        String base = GuiBuilderUtils.getComponentClassName(cls);
        int n = 1;
        // The first free number wins: with Button1 and Button2 in the form the new button is named
        // Button3; the new component is not yet in the form, so it never matches itself.
        while(GuiBuilderUtils.findByName(form, base + n) != null) {
            n++;
        }
        setProperty(c, PropertyType.NAME, base + n);
        if(PropertyType.TEXT.isSupported(c)) {
            // Components that show text start with their name as text.
            setProperty(c, PropertyType.TEXT, base + n);
        }
        return c;
    }

    private static void setProperty(Component c, PropertyType p, Object value) {
        p.setValue(c, value);
        // Every property set through the editor is recorded as modified with GuiPersister.
        GuiPersister.setPropertyModified(c, p.getName());
    }

    /**
     * The container that takes a drop at the point: the one under it that holds children, never the
     * dragged component or one inside it
     */
    private Container targetAt(int x, int y) {
        Component c = GuiBuilderUtils.getComponentAtIgnoreFocus(form, x, y);
        // Climbs from the component under the point, skipping the dragged component with all it
        // holds and anything that cannot take children; exact Container class only, so Container
        // subclasses other than ComponentGroup, Tabs and FakeForm are passed over.
        while(c != null && (isInside(c, dragging) || !(c.getClass() == Container.class || c instanceof ComponentGroup || c instanceof Tabs || c instanceof FakeForm))) {
            c = GuiBuilderUtils.getParentOrTabs(c);
        }
        return c == null ? form : (Container)c;
    }

    private static boolean isInside(Component c, Component ancestor) {
        // Counts c itself, so a component is inside itself; a null c is inside nothing.
        for(Component p = c ; p != null ; p = p.getParent()) {
            if(p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static LayoutSuggestion suggestionFor(Container target) {
        if(target instanceof Tabs) {
            return new TabsSuggestion();
        }
        Layout l = target.getLayout();
        if(l instanceof BorderLayout) {
            return new BorderLayoutSuggestion();
        }
        if(l instanceof NestLayout) {
            return new NestLayoutSuggestion();
        }
        // Every other layout gets offset placement; its flag is false only for a vertical
        // BoxLayout.
        return new ComponentOffsetSuggestion(!(l instanceof BoxLayout && ((BoxLayout)l).getAxis() == BoxLayout.Y_AXIS));
    }

    private void event() {
        // With no selection the instanceof checks fail and nothing happens; check boxes, radio
        // buttons and text fields pass as Button or TextArea subclasses.
        if(selection instanceof Button || selection instanceof TextArea || selection instanceof Slider) {
            // The handler's signature is derived from the component's name, so it follows a later
            // rename only if asked again.
            connector.gotoMethodSignature(GuiPersister.actionEventSignatureForComponent(selection.getName()));
            DraggableWidget.setActionEventMarker(selection);
        }
    }

    private void delete() {
        if(selection != null && selection != form) {
            // The removal is kept as the single undo step, replacing any earlier one.
            undo = HierarchySuggestion.undoableRemove(selection);
            selection = null;
            refresh();
        }
    }

    private void undo() {
        if(undo != null) {
            undo.undo();
            undo = null;
            refresh();
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            GuiPersister.save(form, bo, connector.getResFile());
            // The XML is sent as a string decoded as UTF-8, the same charset start uses to read it
            // back; a failure is only printed and nothing is sent.
            connector.saveForm(new String(bo.toByteArray(), "UTF-8"));
        } catch(IOException err) {
            err.printStackTrace();
        }
    }

    private void exit() {
        connector.exit();
        Display.getInstance().exitApplication();
    }

    /**
     * A surface for the container: the editor's own for the form, a new one for a nested container
     */
    private DragContainer dragContainerFor(Container cnt) {
        // Reusing the editor's surface for the root keeps its preview in place; a new surface for
        // a nested container fills that container's preview copy instead.
        return cnt == form ? surface : new DragContainer(cnt);
    }

    private void layoutSettings() {
        Component sel = selection == null ? form : selection;
        LayoutSettings ls;
        // A container edits its own layout; any other component edits its place in its parent's
        // layout, through its widget.
        if(sel.getClass() == Container.class || sel instanceof FakeForm || sel instanceof ComponentGroup) {
            ls = LayoutSettings.createSettingsFor(dragContainerFor((Container)sel));
        } else {
            ls = LayoutSettings.createSettingsFor(dragContainerFor(sel.getParent()), DraggableWidget.getDraggableWidget(sel));
        }
        if(ls == null) {
            Dialog.show("Layout", new Label("No settings for this layout"), new Command[] {new Command("OK")});
            return;
        }
        GuiBuilderUtils.disposableInteraction(ls).show(0, 40, getWidth() - 300, 0);
    }

    private void properties() {
        Component sel = selection == null ? form : selection;
        Container list = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        for(PropertyType p : PropertyType.values()) {
            if(p.isSupported(sel)) {
                // Supplier and consumer read and write through the selected component, so the
                // button label always shows the current value.
                addProperty(list, p.getName(), p.getPropertyType(), () -> p.getValue(sel), v -> setProperty(sel, p, v));
            }
        }
        String[] names = sel.getPropertyNames();
        Class[] types = sel.getPropertyTypes();
        for(int iter = 0 ; names != null && iter < names.length ; iter++) {
            String n = names[iter];
            Class t = types[iter];
            addProperty(list, n, t, () -> sel.getPropertyValue(n), v -> {
                // Properties typed Component or Container are edited as a name, which is looked up
                // in the form; an unknown name sets null.
                sel.setPropertyValue(n, t == Component.class || t == Container.class ? GuiBuilderUtils.findByName(form, (String)v) : v);
                GuiPersister.setPropertyModified(sel, n);
            });
        }
        // ComboBox extends List, so it gets this model entry too.
        if(sel instanceof List) {
            addProperty(list, "model", ListModel.class, () -> ((List)sel).getModel(), v -> {
                ((List)sel).setModel((ListModel)v);
                DraggableWidget.setListModelMarker(sel);
            });
        }
        GuiBuilderUtils.disposableInteraction(list).show(0, 40, getWidth() - 300, 0);
    }

    private void addProperty(Container list, String name, Class type, Supplier<Object> value, Consumer<Object> set) {
        Button b = new Button(name + ": " + describe(value.get()));
        b.addActionListener(e -> {
            Object old = value.get();
            Object n = edit(type, old);
            // Change is judged by identity: each editor returns the very object it was given when
            // nothing changed, so only a new object is stored.
            if(n != old) {
                set.accept(n);
                // Relabels from the value as read back after setting, not from the edited input.
                b.setText(name + ": " + describe(value.get()));
                refresh();
            }
        });
        list.addComponent(b);
    }

    private static String describe(Object v) {
        if(v instanceof String[]) {
            return GuiBuilderUtils.toString((String[])v);
        }
        if(v instanceof EncodedImage) {
            return ((EncodedImage)v).getImageName();
        }
        if(v instanceof Component) {
            return ((Component)v).getName();
        }
        if(v instanceof Date) {
            // Dates are shown as milliseconds, the same form edit parses back.
            return "" + ((Date)v).getTime();
        }
        // Anything else, including null, goes through String.valueOf, so null reads as "null".
        return String.valueOf(v);
    }

    /**
     * Edits a value with the editor for its type; the same value comes back when nothing changed
     */
    private Object edit(Class type, Object value) {
        if(type == Image.class) {
            return GuiBuilderUtils.openImagePicker((EncodedImage)value);
        }
        if(type == String[].class) {
            return GuiBuilderUtils.editArrayOfStrings((String[])value);
        }
        if(type == Image[].class) {
            return GuiBuilderUtils.editArrayOfImages((Image[])value);
        }
        if(type == Command[].class) {
            return GuiBuilderUtils.editArrayOfCommands((Command[])value);
        }
        if(type == ListModel.class) {
            return GuiBuilderUtils.editListModel((DefaultListModel)value);
        }
        if(type == String[][].class) {
            // Two-dimensional string arrays have no editor and always come back unchanged.
            return value;
        }
        // The text fallback starts from the same description addProperty shows, so the field is
        // empty only for a null value.
        TextField t = new TextField(value == null ? "" : describe(value));
        Command ok = new Command("OK");
        if(Dialog.show("Edit", t, new Command[] {ok, new Command("Cancel")}) != ok) {
            return value;
        }
        String s = t.getText();
        if(type == Integer.class) {
            return Integer.valueOf(s);
        }
        if(type == Double.class) {
            return Double.valueOf(s);
        }
        if(type == Boolean.class) {
            // Only "true" in any letter case yields true; "yes" or "1" yield false.
            return Boolean.valueOf(s);
        }
        if(type == Date.class) {
            return new Date(Long.parseLong(s));
        }
        return s;
    }
}
