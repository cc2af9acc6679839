/*
 * Reads a GUI tree from UTF-8 XML into Codename One components and writes the same tree back out
 * as XML. Loading builds each component element recursively: createOfType and createLayout create
 * the component, then PropertyType values, event markers, child components and custom properties
 * are applied in that order. Property assignments that must wait until the whole tree exists, such
 * as references to other components by name, are queued as Runnables in a list shared through the
 * recursion and run by load at the end. Saving walks the tree the same way and emits attributes,
 * custom elements, body XML, a layout constraint, then nested children for each component. A
 * "modified-" client property on each component flags which properties were set; PropertyType and
 * custom properties are written only when flagged, and loading flags each property it reads.
 */
package com.codename1.apps.guibuilder;

import com.codename1.apps.guibuilder.connector.ClientConnector;
import com.codename1.apps.guibuilder.fake.FakeDialog;
import com.codename1.apps.guibuilder.fake.FakeForm;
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
import com.codename1.ui.Component;
import com.codename1.ui.ComponentGroup;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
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
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.layouts.LayeredLayout;
import com.codename1.ui.layouts.Layout;
import com.codename1.ui.list.ListCellRenderer;
import com.codename1.ui.list.ListModel;
import com.codename1.ui.spinner.GenericSpinner;
import com.codename1.ui.table.Table;
import com.codename1.ui.table.TableLayout;
import com.codename1.ui.tree.Tree;
import com.codename1.ui.util.EmbeddedContainer;
import com.codename1.ui.util.Resources;
import com.codename1.xml.Element;
import com.codename1.xml.XMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A convenience class used to initialize a Gui into a Container from XML file
 * and to save it back.
 */
public class GuiPersister {
    /**
     * Decodes the stream as UTF-8, parses it into an Element tree with XMLParser and hands the
     * root element to the Element overload. The stream is not closed here, so the caller keeps
     * ownership of it.
     */
    public static Container load(InputStream is, Resources resFile) throws IOException {
        XMLParser parse = new XMLParser();
        Element el = parse.parse(new InputStreamReader(is, "UTF-8"));
        return load(el, resFile);
    }
    
    /**
     * Builds the whole tree first and only then runs the deferred operations, in the order they
     * were queued, so lookups by name from the root can find components that appear later in the
     * document. The root is cast to Container, so a root element whose type does not create a
     * Container fails with ClassCastException.
     */
    public static Container load(Element el, Resources resFile) {
        ArrayList<Runnable> postLoadOps = new ArrayList<Runnable>();
        Container c = (Container)createComponent(el, resFile, postLoadOps);
        for(Runnable ru : postLoadOps) {
            ru.run();
        }
        return c;
    }
    
    /**
     * Derives the handler method name looked up on the connector; the name is used as is with no
     * capitalization, so "okButton" gives "onokButtonActionEvent".
     */
    static String actionEventSignatureForComponent(String componentName) {
        return "on" + componentName + "ActionEvent";
    }

    /**
     * Same scheme as the action event name, so a component named "nameField" gives
     * "onnameFieldDataChangeEvent".
     */
    static String dataChangeEventSignatureForComponent(String componentName) {
        return "on" + componentName + "DataChangeEvent";
    }
    
    /**
     * Linear search of two parallel arrays: returns the type at the index where the name matches.
     * An unknown name throws, which aborts the whole load rather than skipping that custom
     * property.
     */
    private static Class getPropertyClass(String pName, String[] props, Class[] types) {
        for (int iter = 0; iter < props.length; iter++) {
            if(props[iter].equals(pName)) {
                return types[iter];
            }
        }
        throw new RuntimeException("Unsupported property: " + pName);
    }
    
    /**
     * Builds one component element and its whole subtree, returning the component so the caller
     * can attach it with the right layout constraint. postLoadOps is the single list passed down
     * the recursion, so deferred operations from every level end up in one queue that load runs
     * afterwards.
     */
    private static Component createComponent(Element el, Resources resFile, ArrayList<Runnable> postLoadOps) {
        String type = el.getAttribute("type");
        // A missing type attribute makes the switch in createOfType throw NullPointerException,
        // and an unknown one throws RuntimeException.
        final Component cmp = createOfType(type, el);
        
        // load common properties
        for(PropertyType currentProperty : PropertyType.values()) {
             // Each supported property is read one of three ways: body XML properties read nested
             // content, multi-properties read several attributes themselves, and the rest map to
             // one attribute named by getXMLName.
             if(currentProperty.isSupported(cmp)) {
                if(currentProperty.isBodyXML()) {
                    currentProperty.setBodyValue(cmp, el, resFile);
                } else {
                    if(currentProperty.isMultiProperty()) {
                        currentProperty.loadMultiProperty(cmp, el, resFile);
                    } else {
                        String s = el.getAttribute(currentProperty.getXMLName());
                        // An absent attribute leaves the property at the component's default and
                        // unflagged; a present one is flagged so that saveImpl writes it back out.
                        if(s != null) {
                            setPropertyModified(cmp, currentProperty.getName());
                            Object val = s;
                            
                            // Image properties are stored in the XML as resource names and
                            // resolved to Image objects through resFile before being assigned.
                            if(currentProperty.getPropertyType() == Image.class) {
                                val = resFile.getImage(s);
                            }
                            
                            if(currentProperty.isPostLoadProperty()) {
                                // val is reassigned above, so it cannot be captured by the lambda;
                                // copying it into the final f gives the deferred setter the value
                                // as resolved at this point.
                                final Object f = val;
                                postLoadOps.add(() -> {
                                    currentProperty.setValue(cmp, f);
                                });
                                
                            } else {                            
                                currentProperty.setValue(cmp, val);
                            }
                        }
                    }
                }                
            }
        }
        
        // Event markers come from asking the connected client for a method with the derived name,
        // not from attributes in the element. Buttons get only the action marker; TextArea, which
        // includes TextField, and Slider may also get the data change marker.
        if(cmp instanceof Button || cmp instanceof TextArea || cmp instanceof Slider) {
            boolean has = ClientConnector.getConnector().hasMethodSignature(actionEventSignatureForComponent(cmp.getName()));
            if(has) {
                DraggableWidget.setActionEventMarker(cmp);
            }
            if(cmp instanceof TextArea || cmp instanceof Slider) {
                has = ClientConnector.getConnector().hasMethodSignature(dataChangeEventSignatureForComponent(cmp.getName()));
                if(has) {
                    DraggableWidget.setDataChangeEventMarker(cmp);
                }
            }
        }
        
        String l = el.getAttribute("layout");
        // The exact class check means Container subclasses such as Tabs are not treated as generic
        // containers here; Tabs are handled in the else branch, and FakeForm and ComponentGroup
        // are added explicitly.
        if(cmp.getClass() == Container .class || cmp instanceof FakeForm || cmp instanceof ComponentGroup) {
            // A missing layout attribute falls through to the default adder, which adds children
            // without constraints.
            if(l == null) {
                l = "";
            }
            AddComponent adder;
            switch(l) {
                // Each child element must carry a layoutConstraint child; its value attribute is
                // the border position string passed to addComponent.
                case "BorderLayout":
                    adder = (parent, child, childEl) -> {
                        Element elm = childEl.getFirstChildByTagName("layoutConstraint");
                        parent.addComponent(elm.getAttribute("value"), child);
                    };
                    break;
                // Rebuilds a TableLayout.Constraint from the layoutConstraint attributes, using -1
                // for missing row, column, size and alignment values and 1 for missing spans. The
                // cast of the parent's layout holds because createLayout built it from the same
                // layout attribute. A child without a layoutConstraint element is added with no
                // constraint.
                case "TableLayout":
                    adder = (parent, child, childEl) -> {
                        Element elm = childEl.getFirstChildByTagName("layoutConstraint");
                        if(elm != null) {
                            TableLayout.Constraint con = ((TableLayout)parent.getLayout()).createConstraint(elm.getAttributeAsInt("row", -1), elm.getAttributeAsInt("column", -1));
                            con.setHeightPercentage(elm.getAttributeAsInt("height", -1));
                            con.setWidthPercentage(elm.getAttributeAsInt("width", -1));
                            con.setHorizontalAlign(elm.getAttributeAsInt("align", -1));
                            con.setVerticalAlign(elm.getAttributeAsInt("valign", -1));
                            con.setHorizontalSpan(elm.getAttributeAsInt("spanHorizontal", 1));
                            con.setVerticalSpan(elm.getAttributeAsInt("spanVertical", 1));
                            parent.addComponent(con, child);
                        } else {
                            parent.addComponent(child);
                        }
                    };
                    break;
                // FlowLayout, GridLayout, BoxLayout, LayeredLayout and an empty layout name all
                // add children in order with no constraint.
                default : 
                    adder = (parent, child, childEl) -> {
                        parent.addComponent(child);
                    };
                    break;
            }
            // Only elements tagged "component" become children; custom, layoutConstraint and other
            // elements are skipped. Children are added in document order, which is the order
            // saveImpl writes them in.
            int chld = el.getNumChildren();
            for(int iter = 0 ; iter < chld ; iter++) {
                Element currentElement = el.getChildAt(iter);
                if(currentElement.getTagName().equals("component")) {
                    Component child = createComponent(currentElement, resFile, postLoadOps);
                    adder.add((Container)cmp, child, currentElement);
                }
            }
        } else {
            // Tab pages are the component children, each titled by its tabTitle attribute;
            // saveImpl writes that attribute through its inject parameter, and a missing attribute
            // passes a null title to addTab.
            if(cmp instanceof Tabs) {
                Tabs tt = (Tabs)cmp;
                int chld = el.getNumChildren();
                for(int iter = 0 ; iter < chld ; iter++) {
                    Element currentElement = el.getChildAt(iter);
                    if(currentElement.getTagName().equals("component")) {
                        Component child = createComponent(currentElement, resFile, postLoadOps);
                        String title = currentElement.getAttribute("tabTitle");
                        tt.addTab(title, child);
                    }
                }
            }
        }
        
        // Custom properties are the component's own declared properties from getPropertyNames and
        // getPropertyTypes. When the component declares none, any custom elements are ignored.
        Vector<Element> vec = el.getChildrenByTagName("custom");
        if(vec != null && vec.size() > 0) {
            String[] customProperties = cmp.getPropertyNames();
            Class[] customPropertyTypes = cmp.getPropertyTypes();
                     
            if(customProperties != null && customProperties.length > 0) {
                for(Element ee : vec) {
                    final String propertyName = ee.getAttribute("name");
                    // The property is flagged before its type is looked up, so getPropertyClass
                    // throwing for an unknown name aborts the load.
                    setPropertyModified(cmp, propertyName);
                    Class pType = getPropertyClass(propertyName, customProperties, customPropertyTypes);
                    // The value attribute is converted by the declared type: strings as is,
                    // numbers and booleans parsed, and dates read as milliseconds since the epoch,
                    // so "0" gives new Date(0).
                    if(pType == String.class) {
                        cmp.setPropertyValue(propertyName, ee.getAttribute("value"));
                    } else {
                        if(pType == Integer.class) {
                            cmp.setPropertyValue(propertyName, Integer.valueOf(ee.getAttribute("value")));
                        } else {
                            if(pType == Boolean.class) {
                                cmp.setPropertyValue(propertyName, Boolean.parseBoolean(ee.getAttribute("value")));
                            } else {
                                if(pType == Double.class) {
                                    cmp.setPropertyValue(propertyName, Double.valueOf(ee.getAttribute("value")));
                                } else {
                                    if(pType == Date.class) {
                                        cmp.setPropertyValue(propertyName, new Date(Long.parseLong(ee.getAttribute("value"))));
                                    } else {
                                        if(pType == Image.class) {
                                            cmp.setPropertyValue(propertyName, resFile.getImage(ee.getAttribute("value")));
                                        } else {
                                            // Component references are stored by name and resolved
                                            // only after the whole tree is built, starting from
                                            // the root, because the referenced component may
                                            // appear later in the document or in another branch.
                                            if(pType == Container.class || pType == Component.class) {
                                                final String cmpName = ee.getAttribute("value");
                                                
                                                postLoadOps.add(() -> {
                                                    cmp.setPropertyValue(propertyName, GuiBuilderUtils.findByName((Container)GuiBuilderUtils.getRoot(cmp), cmpName));
                                                });                                                
                                            } else {
                                                // A string array is the list of str child elements,
                                                // read in document order.
                                                if(pType == String[].class) {
                                                    Vector<Element> children = ee.getChildrenByTagName("str");
                                                    String[] arr = new String[children.size()];
                                                    for(int iter = 0 ; iter < arr.length ; iter++) {
                                                        // Each array entry is the text of the first child
                                                        // node of its str element, or "" when it is empty.
                                                        arr[iter] = children.get(iter).getNumChildren() > 0 ? children.get(iter).getChildAt(0).getText() : "";
                                                    }
                                                    cmp.setPropertyValue(propertyName, arr);
                                                } else {
                                                    // An image array stores one image resource name per
                                                    // str element, each resolved through resFile; here
                                                    // each str element is read through its first child
                                                    // node.
                                                    if(pType == Image[].class) {
                                                        Vector<Element> children = ee.getChildrenByTagName("str");
                                                        Image[] arr = new Image[children.size()];
                                                        for(int iter = 0 ; iter < arr.length ; iter++) {
                                                            arr[iter] = resFile.getImage(children.get(iter).getChildAt(0).getText());
                                                        }
                                                        cmp.setPropertyValue(propertyName, arr);                                                
                                                    } else {
                                                        // A two-dimensional string array is a list of arr
                                                        // elements, each holding str elements; for example
                                                        // two arr elements holding "a","b" and nothing give
                                                        // {{"a","b"},{}}. Other declared types, such as
                                                        // Object[], match none of these branches and leave
                                                        // the property unset although it is already flagged.
                                                        if(pType == String[][].class) {
                                                            Vector<Element> children = ee.getChildrenByTagName("arr");
                                                            String[][] arr = new String[children.size()][];
                                                            for(int iter = 0 ; iter < arr.length ; iter++) {
                                                                Vector<Element> deep = children.get(iter).getChildrenByTagName("str");
                                                                String[] current = new String[deep.size()];
                                                                arr[iter] = current;
                                                                for(int i = 0 ; i < current.length ; i++) {
                                                                    current[i] = deep.get(i).getNumChildren() > 0 ? deep.get(i).getChildAt(0).getText() : "";
                                                                }
                                                            }
                                                            cmp.setPropertyValue(propertyName, arr);
                                                        }                                                
                                                    }                                            
                                                }                                        
                                            }                                    
                                        }                                
                                    }                            
                                }                        
                            }                    
                        }                
                    } 
                }
            }
        }
        
        return cmp;
    }

    /**
     * Maps the type attribute to a new, empty component; container types also get their layout
     * from the same element. Form and Dialog produce FakeForm and FakeDialog rather than real Form
     * or Dialog instances. An unmatched name throws RuntimeException.
     */
    private static Component createOfType(String type, Element el) {
        switch(type) {
            case "Form": {
                FakeForm frm = new FakeForm();
                frm.setLayout(createLayout(el));
                return frm;
            }
            case "Dialog": {
                FakeDialog dlg = new FakeDialog();
                dlg.setLayout(createLayout(el));
                return dlg;                
            }
            case "Container": {
                return new Container(createLayout(el));
            }
            case "Button": {
                return new Button();
            }
            case "Label": {
                return new Label();
            }
            case "AutoCompleteTextField": {
                return new AutoCompleteTextField();
            }
            case "BrowserComponent": {
                return new BrowserComponent();
            }
            case "CheckBox": {
                return new CheckBox();
            }
            case "ComboBox": {
                return new ComboBox();
            }
            case "ComponentGroup": {
                return new ComponentGroup();
            }
            case "List": {
                return new List();
            }
            case "RadioButton": {
                return new RadioButton();
            }
            case "Slider": {
                return new Slider();
            }
            case "Tabs": {
                return new Tabs();
            }
            case "TextArea": {
                return new TextArea();
            }
            case "TextField": {
                return new TextField();
            }
            // Several types also accept a fully qualified name as an alias, so either spelling in
            // the XML creates the same component.
            case "Table": 
            case "com.codename1.ui.table.Table": 
            {
                return new Table();
            } 
            case "Tree": 
            case "com.codename1.ui.tree.Tree": {
                return new Tree();
            }
            case "WebBrowser": 
            case "com.codename1.ui.components.WebBrowser": {
                return new WebBrowser();
            }
            case "MultiButton": 
            case "com.codename1.ui.components.MultiButton": {
                return new MultiButton();
            }
            case "MediaPlayer": 
            case "com.codename1.ui.components.MediaPlayer": {
                return new MediaPlayer();
            }
            case "OnOffSwitch": 
            case "com.codename1.ui.components.OnOffSwitch": {
                return new OnOffSwitch();
            }
            case "RSSReader": 
            case "com.codename1.ui.components.RSSReader": {
                return new RSSReader();
            }
            case "ShareButton": 
            case "com.codename1.ui.components.ShareButton": {
                return new ShareButton();
            }
            case "SpanButton": 
            case "com.codename1.ui.components.SpanButton": {
                return new SpanButton();
            }
            case "SpanLabel": 
            case "com.codename1.ui.components.SpanLabel": {
                return new SpanLabel();
            }
            case "GenericSpinner": 
            case "com.codename1.ui.spinner.GenericSpinner": {
                return new GenericSpinner();
            }
            case "MapComponent": {
                return new MapComponent();
            }
            case "EmbeddedContainer": {
                return new EmbeddedContainer();
            }
            case "ImageViewer": {
                return new ImageViewer();
            }
            default: {
                throw new RuntimeException("Unsupported component type: " + type);
            }
        }
    }
    
    /**
     * Builds the layout named by the layout attribute, defaulting to FlowLayout when it is absent.
     * GridLayout and TableLayout need their rows and columns attributes, since Integer.parseInt
     * throws NumberFormatException on a missing value. An unknown layout name throws
     * RuntimeException.
     */
    private static Layout createLayout(Element el) {
        String l = el.getAttribute("layout");
        if(l == null) {
            l = "FlowLayout";
        }
        switch(l) {
            case "BorderLayout": {
                BorderLayout bl = new BorderLayout();
                // Only the exact string "true" turns on absolute centering; writeLayoutProperties
                // writes "true" or "false".
                if("true".equals(el.getAttribute("borderLayoutAbsoluteCenter"))) {
                    bl.setAbsoluteCenter(true);
                }
                return bl;
            }
            case "GridLayout": {
                return new GridLayout(Integer.parseInt(el.getAttribute("gridLayoutRows")), 
                    Integer.parseInt(el.getAttribute("gridLayoutColumns")));
            }
            case "TableLayout": {
                return new TableLayout(Integer.parseInt(el.getAttribute("tableLayoutRows")), Integer.parseInt(el.getAttribute("tableLayoutColumns")));
            }
            case "FlowLayout": {
                    // Alignment values are the numeric FlowLayout constants written by
                    // writeLayoutProperties; a missing align uses the no-argument constructor and
                    // a missing valign leaves the default.
                    String flowLayoutAlign = el.getAttribute("flowLayoutAlign");
                    String flowLayoutValign = el.getAttribute("flowLayoutValign");
                    FlowLayout fl;
                    if(flowLayoutAlign != null) {
                        fl = new FlowLayout(Integer.parseInt(flowLayoutAlign));
                    } else {
                        fl = new FlowLayout();
                    }
                    if(flowLayoutValign != null) {
                        fl.setValign(Integer.parseInt(flowLayoutValign));
                    }
                    return fl;
                }
            case "BoxLayout": {
                // The axis attribute must be present; "X" in any case gives a horizontal box, and
                // any other value gives a vertical one.
                String axis = el.getAttribute("boxLayoutAxis");
                if(axis.equalsIgnoreCase("X")) {
                    return new BoxLayout(BoxLayout.X_AXIS);
                }
                return new BoxLayout(BoxLayout.Y_AXIS);
            }
            case "LayeredLayout": {
                return new LayeredLayout();
            }
            default: {
                throw new RuntimeException("Unsupported layout type: " + l);
            }
        }
    }
    
    /**
     * Writes the XML declaration and then the root component with root set to true, so no layout
     * constraint is written for it. Closing the OutputStreamWriter also closes os, so the caller
     * must not write to it afterwards.
     */
    public static void save(Container cnt, OutputStream os, Resources resFile) throws IOException {
        Writer w = new OutputStreamWriter(os, "UTF-8");
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n");
        saveImpl(cnt, w, resFile, "", true, null);
        w.close();
    }

    /**
     * Returns the type name that createOfType reads back. The order of the checks matters because
     * instanceof also matches subclasses: Dialog is tested before Form, TextField before TextArea,
     * the Container subclasses before Container, and RadioButton and CheckBox before Button and
     * Label. Any other component throws.
     */
    private static String getType(Component c) {
        if (c instanceof Dialog || c instanceof FakeDialog)
            return "Dialog";
        else if (c instanceof Form || c instanceof FakeForm)
            return "Form";
        else if (c instanceof AutoCompleteTextField)
            return "AutoCompleteTextField";
        else if (c instanceof BrowserComponent)
            return "BrowserComponent";
        else if (c instanceof CheckBox)
            return "CheckBox";
        else if (c instanceof ComboBox)
            return "ComboBox";
        else if(c instanceof ComponentGroup) {
            return "ComponentGroup";
        } else if (c instanceof List)
            return "List";
        else if (c instanceof Slider)
            return "Slider";
        else if (c instanceof Tabs)
            return "Tabs";
        else if (c instanceof TextField)
            return "TextField";
        else if (c instanceof TextArea)
            return "TextArea";
        else if (c instanceof Table)
            return "Table";
        else if (c instanceof Tree)
            return "Tree";
        else if (c instanceof WebBrowser)
            return "WebBrowser";
        else if (c instanceof MultiButton)
            return "MultiButton";
        else if (c instanceof MediaPlayer)
            return "MediaPlayer";
        else if (c instanceof OnOffSwitch)
            return "OnOffSwitch";
        else if (c instanceof RSSReader)
            return "RSSReader";
        else if (c instanceof ShareButton)
            return "ShareButton";
        else if (c instanceof SpanButton)
            return "SpanButton";
        else if (c instanceof SpanLabel)
            return "SpanLabel";
        else if (c instanceof GenericSpinner)
            return "GenericSpinner";
        else if (c instanceof MapComponent)
            return "MapComponent";
        else if (c instanceof EmbeddedContainer)
            return "EmbeddedContainer";
        else if (c instanceof ImageViewer)
            return "ImageViewer";
        else if (c instanceof Container)
            return "Container";
        else if (c instanceof RadioButton)
            return "RadioButton";
        else if (c instanceof Button)
            return "Button";
        else if (c instanceof Label)
            return "Label";
        else
            throw new RuntimeException("Unsupported Component");
    }
    
    /**
     * Writes one component element and its subtree. inject is extra attribute text placed in the
     * opening tag, used for the tab title. indent grows by two spaces per level. Output order is
     * attributes, custom elements, body XML, layout constraint, children, then the closing tag;
     * load finds each part by tag name, not by position.
     */
    private static void saveImpl(Component cnt, Writer w, Resources resFile, String indent, boolean root, String inject) throws IOException {
        String type = getType(cnt);
        w.write(indent); 
        w.write("<component type=\"");
        w.write(type);
        w.write("\"");
        if(inject != null) {
            w.write(" ");
            w.write(inject);
        }
        
        // Layout attributes are written only for plain Container and FakeForm; ComponentGroup
        // children are still saved below, but its layout is not written, and createOfType builds
        // it without reading one.
        if(cnt.getClass() == Container.class || cnt instanceof FakeForm) {
            Layout l = ((Container)cnt).getLayout();
            writeLayoutProperties(w, l);
        }
        
        // Holds the flag of the last supported body XML property in enum order; the body loop
        // further down checks each property again individually.
        boolean propertyBody = false;
        // save all properties
        for(PropertyType currentProperty : PropertyType.values()) {
            if(currentProperty.isSupported(cnt)) {
                if(currentProperty.isBodyXML()) {
                    propertyBody = isPropertyModified(cnt, currentProperty.getName());
                } else {
                    if(currentProperty.isMultiProperty()) {
                        if(isPropertyModified(cnt, currentProperty.getName())) {
                            w.write(currentProperty.getMultiPropertyAttributes(cnt, resFile));
                        } 
                    } else {
                        // The value is computed for every supported property but written only when
                        // it is non-null and flagged as modified.
                        String val = currentProperty.getValueAsXMLString(cnt, resFile);
                        if(val != null && isPropertyModified(cnt, currentProperty.getName())) {
                            w.write(" ");
                            w.write(currentProperty.getXMLName());
                            w.write("=\"");
                            w.write(val);
                            w.write("\"");
                        }
                    }
                }                
            }
        }

        // Event and list model markers are written as boolean attributes on the opening tag.
        if(DraggableWidget.hasActionEvent(cnt)) {
            w.write(" actionEvent=\"true\"");
        }
        if(DraggableWidget.hasDataChangeEvent(cnt)) {
            w.write(" dataChangeEvent=\"true\"");
        }
        if(DraggableWidget.hasListModel(cnt)) {
            w.write(" listModelInit=\"true\"");
        }
        
        
        
        w.write(">\n");
        
        // save all custom properties
        String[] pNames = cnt.getPropertyNames();
        // pNames and pTypes are parallel arrays, so each index pairs a property name with its
        // declared type.
        Class[] pTypes = cnt.getPropertyTypes();
        if(pNames != null && pNames.length > 0) {
            for(int iter = 0 ; iter < pNames.length ; iter++) {
                String pName = pNames[iter];
                
                // ignore renderer property as this is a special case
                if(pTypes[iter] == ListCellRenderer.class) {
                    continue;
                }
                if(isPropertyModified(cnt, pName)) {
                    Object value = cnt.getPropertyValue(pName);
                    // A null value writes no element at all, so on reload the property stays at
                    // its default and unflagged.
                    if(value != null) {
                        w.write(indent); 
                        w.write("<custom name=\"");
                        w.write(pName);
                        w.write("\" type=\"");
                        // The type attribute names the element type; arrays are told apart by the
                        // array and dimensions attributes that follow.
                        w.write(propertyTypeToStringType(pTypes[iter]));
                        if(pTypes[iter].isArray()) {
                            // Each row becomes an arr element with one str element per entry, the
                            // format the String[][] branch of createComponent reads.
                            if(pTypes[iter] == String[][].class) {
                                w.write("\" array=\"true\" dimensions=\"2\">\n");
                                String[][] result = (String[][])value;
                                for (String[] arrValue : result) {
                                    w.write(indent);
                                    w.write("  <arr>\n");
                                    for (String v : arrValue) {
                                        w.write(indent);
                                        w.write("      <str>");
                                        w.write(GuiBuilderUtils.xmlize(v));
                                        w.write("</str>\n");
                                    }
                                    w.write(indent);
                                    w.write("  </arr>\n");
                                }
                            } else {
                                w.write("\" array=\"true\" dimensions=\"1\">\n");
                                if(pTypes[iter] == String[].class) {
                                    String[] arrValue = (String[])value;
                                    for(String v : arrValue) {
                                        w.write(indent);
                                        w.write("  <str>");
                                        w.write(GuiBuilderUtils.xmlize(v));
                                        w.write("</str>\n");
                                    }
                                } else {
                                    // Images are written as their resource names, looked up
                                    // through GuiBuilderUtils.getImageName, so load can resolve
                                    // them again through resFile.
                                    if(pTypes[iter] == Image[].class) {
                                        Image[] arrValue = (Image[])value;
                                        for(Image v : arrValue) {
                                            w.write(indent);
                                            w.write("  <str>");
                                            w.write(GuiBuilderUtils.xmlize(GuiBuilderUtils.getImageName(resFile, v)));
                                            w.write("</str>\n");
                                        }                                            
                                    } else {
                                        // Object arrays are written item by item as stringItem or
                                        // mapItems elements by appendMapOrString.
                                        if(pTypes[iter] == Object[].class) {
                                            Object[] arrValue = (Object[])value;
                                            for(Object v : arrValue) {
                                                appendMapOrString(v, w, indent, resFile);
                                            }
                                        }
                                    }
                                }
                            }
                            w.write(indent); 
                            w.write("</custom>\n");
                        } else {
                            // Scalars go into a value attribute: String, Integer, Boolean and
                            // Double through toString, and Date as milliseconds since the epoch,
                            // so new Date(0) is written as "0".
                            if(pTypes[iter] == String.class || pTypes[iter] == Integer.class || pTypes[iter] == Boolean.class || pTypes[iter] == Double.class) {
                                w.write("\" value=\"");
                                w.write(GuiBuilderUtils.xmlize(value.toString()));
                                w.write("\"");
                            } else {
                                if(pTypes[iter] == Date.class) {
                                    w.write("\" value=\"");
                                    w.write("" + ((Date)value).getTime());
                                    w.write("\"");
                                } else {
                                    if(pTypes[iter] == Image.class) {
                                        w.write("\" value=\"");
                                        w.write(GuiBuilderUtils.xmlize(GuiBuilderUtils.getImageName(resFile, (Image)value)));
                                        w.write("\"");
                                    } else {
                                        // Component references are saved by the referenced
                                        // component's name, which load resolves after the tree is
                                        // built.
                                        if(pTypes[iter] == Container.class || pTypes[iter] == Component.class) {
                                            w.write("\" value=\"");
                                            w.write(GuiBuilderUtils.xmlize(((Component)value).getName()));
                                            w.write("\"");                                            
                                        }
                                    }
                                }
                            }
                            w.write("/>");
                        } 
                    }
                }
            }
        }
        
        if(propertyBody) {
            w.write(indent);
            w.write(indent);
            for(PropertyType currentProperty : PropertyType.values()) {
                if(currentProperty.isSupported(cnt)) {
                    if(currentProperty.isBodyXML() && isPropertyModified(cnt, currentProperty.getName())) {
                        w.write(currentProperty.getXMLBody(cnt, resFile));
                    }
                }
            }
        }
        
        // Every non-root component writes its constraint from the parent's layout. A BorderLayout
        // constraint is its position string; a TableLayout constraint records all eight fields
        // under the attribute names the TableLayout adder in createComponent reads. Other layouts,
        // or a null constraint, write no layoutConstraint element.
        if(!root) {
            Object constraint = cnt.getParent().getLayout().getComponentConstraint(cnt);
            if(constraint != null) {
                if(cnt.getParent().getLayout() instanceof BorderLayout) {
                    w.write(indent);
                    w.write("  ");
                    w.write("<layoutConstraint value=\"");
                    w.write((String)constraint);
                    w.write("\" />\n");
                } else {
                    if(cnt.getParent().getLayout() instanceof TableLayout) {
                        TableLayout.Constraint con = (TableLayout.Constraint)constraint;
                        w.write(indent);
                        w.write("  <layoutConstraint row=\"");
                        w.write("" + con.getRow());
                        w.write("\" column=\"");
                        w.write("" + con.getColumn());
                        w.write("\" height=\"");
                        w.write("" + con.getHeightPercentage());
                        w.write("\" width=\"");
                        w.write("" + con.getWidthPercentage());
                        w.write("\" align=\"");
                        w.write("" + con.getHorizontalAlign());
                        w.write("\" valign=\"");
                        w.write("" + con.getVerticalAlign());
                        w.write("\" spanHorizontal=\"");
                        w.write("" + con.getHorizontalSpan());
                        w.write("\" spanVertical=\"");
                        w.write("" + con.getVerticalSpan());
                        w.write("\" />\n");
                    }
                }
            }
        }
        
        // save the inner children
        if(cnt.getClass() == Container.class || cnt instanceof FakeForm || cnt instanceof ComponentGroup) {
            // Children are written in container order, one level deeper, matching the order load
            // adds them back.
            for(Component cmp : (Container)cnt) {
                saveImpl(cmp, w, resFile, indent + "  ", false, null);
            }
        }
        
        // tabs store their children with the tab title
        if(cnt instanceof Tabs) {
            // Each tab page is saved with its title injected as a tabTitle attribute; a null title
            // injects an empty string, so no attribute is written.
            Tabs tbs = (Tabs)cnt;
            for(int iter = 0 ; iter < tbs.getTabCount() ; iter++) {
                String injectVal = "";
                String title = tbs.getTabTitle(iter);
                if(title != null) {
                    injectVal = " tabTitle=\"" + GuiBuilderUtils.xmlize(title) + "\"";
                }
                saveImpl(tbs.getTabComponentAt(iter), w, resFile, indent + "  ", false, injectVal);
            }            
        }
        w.write(indent); 
        w.write("</component>\n");
    }

    /**
     * A String becomes a single stringItem element; any other item must be a Map, written as a
     * mapItems element with one entry per key. Image values become imageItem elements holding the
     * image name, and every other value, like each key, is cast to String.
     */
    private static void appendMapOrString(Object o, Writer w, String indent, Resources res) throws IOException {
        if(o instanceof String) {
            w.write(indent);
            w.write("<stringItem value=\"");
            w.write(GuiBuilderUtils.xmlize((String)o));
            w.write("\" />\n");
        } else {
            w.write(indent);
            w.write("<mapItems>\n");
            Map map = (Map)o;
            Iterator e = map.keySet().iterator();
            while(e.hasNext()) {
                Object key = e.next();
                Object val = map.get(key);
                w.write(indent);
                if(val instanceof Image) {
                    w.write("  <imageItem key=\"");
                    w.write(GuiBuilderUtils.xmlize((String)key));
                    w.write("\" value=\"");
                    w.write(GuiBuilderUtils.xmlize(GuiBuilderUtils.getImageName(res, (Image)val)));
                    w.write("\" />\n");
                } else {
                    w.write("  <stringItem key=\"");
                    w.write(GuiBuilderUtils.xmlize((String)key));
                    w.write("\" value=\"");
                    w.write(GuiBuilderUtils.xmlize((String)val));
                    w.write("\" />\n");                        
                }
            }
            w.write(indent);
            w.write("</mapItems>\n");
        }
    }
    
    /**
     * Maps a declared property class to the type name written in the XML. Array types collapse to
     * their element type, so String[] and String[][] both give java.lang.String, and Object[] is
     * labelled as a Container type. Any other class throws RuntimeException.
     */
    private static String propertyTypeToStringType(Class t) {
        if(t == String.class || t == String[].class || t == String[][].class) {
            return "java.lang.String";
        }
        if(t == Boolean.class) {
            return "java.lang.Boolean";
        }
        if(t == Integer.class) {
            return "java.lang.Integer";
        }
        if(t == Double.class) {
            return "java.lang.Double";
        }
        if(t == Date.class) {
            return "java.util.Date";
        }
        if(t == Container.class) {
            return "com.codename1.ui.Container";
        }
        if(t == Component.class) {
            return "com.codename1.ui.Component";
        }
        if(t == ListCellRenderer.class) {
            return "com.codename1.ui.list.ListCellRenderer";
        }
        if(t == ListModel.class) {
            return "com.codename1.ui.list.ListModel";
        }
        if(t == Image[].class || t == Image.class) {
            return "com.codename1.ui.Image";
        }
        if(t == Object[].class) {
            return "com.codename1.ui.Container";
        }
        throw new RuntimeException("Unsupported type " + t.getName());
    }
    
    /**
     * Writes the layout attribute followed by that layout's own attributes, using the names
     * createLayout reads. Each branch closes its last quote and adds a trailing space.
     */
    private static void writeLayoutProperties(Writer w, Layout l) throws IOException {
        w.write(" layout=\"");
        
        if(l instanceof FlowLayout) {
            FlowLayout f = (FlowLayout)l;
            w.write("FlowLayout\" flowLayoutFillRows=\"");
            if(f.isFillRows()) {
                w.write("true");
            } else {
                w.write("false");
            }
            w.write("\" flowLayoutAlign=\"");
            // Alignment is written as the numeric FlowLayout constant, which createLayout parses
            // back with Integer.parseInt.
            w.write("" + f.getAlign());
            w.write("\" flowLayoutValign=\"");
            w.write("" + f.getValign());
            w.write("\" ");
        } else {
            if(l instanceof BorderLayout) {
                BorderLayout b = (BorderLayout)l;
                w.write("BorderLayout\" borderLayoutAbsoluteCenter=\"");
                if(b.isAbsoluteCenter()) {
                    w.write("true");
                } else {
                    w.write("false");
                }
                w.write("\" ");
            } else {
                if(l instanceof GridLayout) {
                    w.write("GridLayout\" gridLayoutRows=\"");
                    w.write("" + ((GridLayout)l).getRows());
                    w.write("\" gridLayoutColumns=\"");
                    w.write("" + ((GridLayout)l).getColumns());
                    w.write("\" ");
                } else {
                    if(l instanceof BoxLayout) {
                        if(((BoxLayout)l).getAxis() == BoxLayout.X_AXIS) {
                            w.write("BoxLayout\" boxLayoutAxis=\"X\" ");
                        } else {
                            w.write("BoxLayout\" boxLayoutAxis=\"Y\" ");
                        }
                    } else {
                        if(l instanceof TableLayout) {
                            w.write("TableLayout\" tableLayoutRows=\"");
                            w.write("" + ((TableLayout)l).getRows());
                            w.write("\" tableLayoutColumns=\"");
                            w.write("" + ((TableLayout)l).getColumns());
                            w.write("\" ");
                        } else {
                            if(l instanceof LayeredLayout) {
                                w.write("LayeredLayout\" ");
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The flag is a client property keyed by the property name, so a property "text" is tracked
     * under "modified-text".
     */
    public static void setPropertyModified(Component cmp, String propertyId) {
        cmp.putClientProperty("modified-" + propertyId, Boolean.TRUE);
    }
    
 
    /**
     * Storing null under the same key makes isPropertyModified report false again, so saveImpl no
     * longer writes that property.
     */
    private static void clearPropertyModification(Component cmp, String propertyId) {
        cmp.putClientProperty("modified-" + propertyId, null);
    }
    
    /**
     * Any non-null value under the key counts as modified; only its presence is checked, not its
     * value.
     */
    private static boolean isPropertyModified(Component cmp, String propertyId) {
        return cmp.getClientProperty("modified-" + propertyId) != null;
    }
    
    /**
     * Strategy for attaching a child to its parent, chosen once per container from its layout
     * name; childEl gives access to the child's layoutConstraint element.
     */
    interface AddComponent {
        void add(Container parent, Component child, Element childEl);
    }
}
