package com.codename1.apps.guibuilder;

import com.codename1.apps.guibuilder.fake.FakeForm;
import com.codename1.ui.Command;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.util.Resources;
import com.codename1.xml.Element;

import java.util.Vector;

/**
 * The properties the GUI builder loads, edits and saves for the components it supports
 *
 */
public enum PropertyType {
    /**
     * The component's name, which event handlers and component references depend on
     */
    NAME("name", String.class) {
        public boolean isSupported(Component cmp) {
            return true;
        }

        public Object getValue(Component cmp) {
            return cmp.getName();
        }

        public void setValue(Component cmp, Object value) {
            cmp.setName((String)value);
        }
    },

    /**
     * The style id of the component
     */
    UIID("uiid", String.class) {
        public boolean isSupported(Component cmp) {
            return true;
        }

        public Object getValue(Component cmp) {
            return cmp.getUIID();
        }

        public void setValue(Component cmp, Object value) {
            cmp.setUIID((String)value);
        }
    },

    /**
     * The text of labels, buttons, text areas and text fields
     */
    TEXT("text", String.class) {
        public boolean isSupported(Component cmp) {
            return cmp instanceof Label || cmp instanceof TextArea;
        }

        public Object getValue(Component cmp) {
            if(cmp instanceof Label) {
                return ((Label)cmp).getText();
            }
            return ((TextArea)cmp).getText();
        }

        public void setValue(Component cmp, Object value) {
            if(cmp instanceof Label) {
                ((Label)cmp).setText((String)value);
            } else {
                ((TextArea)cmp).setText((String)value);
            }
        }
    },

    /**
     * The icon of labels and buttons, saved by its name in the resource file
     */
    ICON("icon", Image.class) {
        public boolean isSupported(Component cmp) {
            return cmp instanceof Label;
        }

        public Object getValue(Component cmp) {
            return ((Label)cmp).getIcon();
        }

        public void setValue(Component cmp, Object value) {
            ((Label)cmp).setIcon((Image)value);
        }
    },

    /**
     * The title of the form
     */
    TITLE("title", String.class) {
        public boolean isSupported(Component cmp) {
            return cmp instanceof FakeForm;
        }

        public Object getValue(Component cmp) {
            return ((FakeForm)cmp).getTitle();
        }

        public void setValue(Component cmp, Object value) {
            ((FakeForm)cmp).setTitle((String)value);
        }
    },

    /**
     * The commands of the form, saved as one command element each in the component's body
     */
    COMMANDS("commands", Command[].class) {
        public boolean isSupported(Component cmp) {
            return cmp instanceof FakeForm;
        }

        public boolean isBodyXML() {
            return true;
        }

        public Object getValue(Component cmp) {
            return ((FakeForm)cmp).getCommands();
        }

        public void setValue(Component cmp, Object value) {
            ((FakeForm)cmp).setCommands((Command[])value);
        }

        public void setBodyValue(Component cmp, Element el, Resources res) {
            Vector<Element> v = el.getChildrenByTagName("command");
            if(v.size() > 0) {
                Command[] cmds = new Command[v.size()];
                for(int iter = 0 ; iter < cmds.length ; iter++) {
                    String icon = v.get(iter).getAttribute("icon");
                    cmds[iter] = new Command(v.get(iter).getAttribute("name"), icon == null ? null : res.getImage(icon));
                }
                setValue(cmp, cmds);
                GuiPersister.setPropertyModified(cmp, getName());
            }
        }

        public String getXMLBody(Component cmp, Resources res) {
            StringBuilder b = new StringBuilder();
            Command[] cmds = ((FakeForm)cmp).getCommands();
            if(cmds != null) {
                for(Command c : cmds) {
                    b.append("<command name=\"").append(GuiBuilderUtils.xmlize(c.getCommandName())).append("\"");
                    String icon = c.getIcon() == null ? null : GuiBuilderUtils.getImageName(res, c.getIcon());
                    if(icon != null) {
                        b.append(" icon=\"").append(GuiBuilderUtils.xmlize(icon)).append("\"");
                    }
                    b.append(" />\n");
                }
            }
            return b.toString();
        }
    },

    /**
     * The lead component of a container, saved by its name and found once the whole form is loaded
     */
    LEAD_COMPONENT("leadComponent", Component.class) {
        public boolean isSupported(Component cmp) {
            return cmp instanceof Container;
        }

        public boolean isPostLoadProperty() {
            return true;
        }

        public Object getValue(Component cmp) {
            return ((Container)cmp).getLeadComponent();
        }

        public void setValue(Component cmp, Object value) {
            ((Container)cmp).setLeadComponent(GuiBuilderUtils.findByName((Container)GuiBuilderUtils.getRoot(cmp), (String)value));
        }
    },

    /**
     * The scrolling of a container on X and on Y, saved as two attributes; the value is the two
     * booleans separated by a space
     */
    SCROLLABLE("scrollable", String.class) {
        public boolean isSupported(Component cmp) {
            return cmp.getClass() == Container.class || cmp instanceof FakeForm;
        }

        public boolean isMultiProperty() {
            return true;
        }

        public Object getValue(Component cmp) {
            return ((Container)cmp).isScrollableX() + " " + ((Container)cmp).isScrollableY();
        }

        public void setValue(Component cmp, Object value) {
            String[] xy = ((String)value).trim().split(" +");
            ((Container)cmp).setScrollableX(Boolean.parseBoolean(xy[0]));
            ((Container)cmp).setScrollableY(xy.length > 1 && Boolean.parseBoolean(xy[1]));
        }

        public void loadMultiProperty(Component cmp, Element el, Resources res) {
            String x = el.getAttribute("scrollableX");
            String y = el.getAttribute("scrollableY");
            if(x != null || y != null) {
                setValue(cmp, x + " " + y);
                GuiPersister.setPropertyModified(cmp, getName());
            }
        }

        public String getMultiPropertyAttributes(Component cmp, Resources res) {
            return " scrollableX=\"" + ((Container)cmp).isScrollableX() + "\" scrollableY=\"" + ((Container)cmp).isScrollableY() + "\"";
        }
    };

    private final String name;
    private final Class type;

    PropertyType(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    /**
     * True when the component has this property
     * @param cmp the component
     * @return true if supported
     */
    public abstract boolean isSupported(Component cmp);

    /**
     * The current value of the property
     * @param cmp the component
     * @return the value
     */
    public abstract Object getValue(Component cmp);

    /**
     * Sets the property
     * @param cmp the component
     * @param value the value of the property's type; a reference is given by the component's name
     */
    public abstract void setValue(Component cmp, Object value);

    /**
     * The id of the property, behind the flag that marks it as modified
     * @return the id
     */
    public String getName() {
        return name;
    }

    /**
     * The name of the XML attribute holding the property
     * @return the attribute name
     */
    public String getXMLName() {
        return name;
    }

    /**
     * The type of the property's value
     * @return the type
     */
    public Class getPropertyType() {
        return type;
    }

    /**
     * The value as it goes into the XML attribute, already escaped, or null for none
     * @param cmp the component
     * @param res the resource file holding the images
     * @return the value
     */
    public String getValueAsXMLString(Component cmp, Resources res) {
        Object v = getValue(cmp);
        if(v instanceof Image) {
            v = GuiBuilderUtils.getImageName(res, (Image)v);
        } else if(v instanceof Component) {
            v = ((Component)v).getName();
        }
        return v == null ? null : GuiBuilderUtils.xmlize(v.toString());
    }

    /**
     * True when the property is set only after the whole form is loaded
     * @return true for a post load property
     */
    public boolean isPostLoadProperty() {
        return false;
    }

    /**
     * True when the property is saved as XML in the component's body
     * @return true for a body property
     */
    public boolean isBodyXML() {
        return false;
    }

    /**
     * Loads a body property from the component's element
     * @param cmp the component
     * @param el the component's element
     * @param res the resource file holding the images
     */
    public void setBodyValue(Component cmp, Element el, Resources res) {
    }

    /**
     * The XML of a body property
     * @param cmp the component
     * @param res the resource file holding the images
     * @return the XML
     */
    public String getXMLBody(Component cmp, Resources res) {
        return "";
    }

    /**
     * True when the property is saved as several attributes
     * @return true for a multi property
     */
    public boolean isMultiProperty() {
        return false;
    }

    /**
     * Loads a multi property from the component's element
     * @param cmp the component
     * @param el the component's element
     * @param res the resource file holding the images
     */
    public void loadMultiProperty(Component cmp, Element el, Resources res) {
    }

    /**
     * The attributes of a multi property, each with a leading space
     * @param cmp the component
     * @param res the resource file holding the images
     * @return the attributes
     */
    public String getMultiPropertyAttributes(Component cmp, Resources res) {
        return "";
    }
}
