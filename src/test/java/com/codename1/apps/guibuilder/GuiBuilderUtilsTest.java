/*
 * Unit tests of GuiBuilderUtils on components built in code, without starting the editor. They
 * cover XML escaping, lookup by name through DraggableWidget wrappers and nesting, and the
 * BorderLayout region swap and first free region. They also cover setting one TableLayout
 * constraint, removing tab content together with its tab, and hit testing that treats a container
 * with a lead component as one target.
 */
package com.codename1.apps.guibuilder;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Label;
import com.codename1.ui.Tabs;
import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.table.TableLayout;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The rules of GuiBuilderUtils that the editor rests on.
 */
public class GuiBuilderUtilsTest {
    /**
     * The text doubles as the name, since findByName matches names rather than text.
     */
    static Label label(String name) {
        Label l = new Label(name);
        l.setName(name);
        return l;
    }

    @Test
    public void xmlizeEscapesEntitiesOnceAndCharactersAbove127() {
        // An existing &amp; is escaped again into &amp;amp;, so the input is treated as raw text,
        // and characters above 127 become hex character references.
        assertEquals("a&lt;b&gt; &amp;amp; &quot;&#xe9;&#x65e5;", GuiBuilderUtils.xmlize("a<b> &amp; \"\u00e9\u65e5"));
        assertEquals("plain", GuiBuilderUtils.xmlize("plain"));
    }

    @Test
    public void findByNameLooksThroughWidgetsAndNesting() {
        Container inner = new Container();
        inner.setName("inner");
        Label deep = label("deep");
        inner.addComponent(deep);
        Container plain = new Container();
        Label p = label("p");
        plain.addComponent(p);
        Container root = new Container();
        // inner is added inside a DraggableWidget, so the search must look through the wrapper and
        // still return inner itself.
        root.addComponent(DraggableWidget.getDraggableWidget(inner));
        root.addComponent(plain);
        assertSame(inner, GuiBuilderUtils.findByName(root, "inner"));
        assertSame(deep, GuiBuilderUtils.findByName(root, "deep"));
        assertSame(p, GuiBuilderUtils.findByName(root, "p"));
        assertNull(GuiBuilderUtils.findByName(root, "none"));
    }

    @Test
    public void borderLayoutSwapsAndFindsTheFirstFreeRegion() {
        Container c = new Container(new BorderLayout());
        Label n = label("n");
        Label s = label("s");
        c.addComponent(BorderLayout.NORTH, n);
        c.addComponent(BorderLayout.SOUTH, s);
        BorderLayout bl = (BorderLayout)c.getLayout();
        // With North and South taken, West is the first free region; as West and then East fill,
        // the answer moves to East and then to Center.
        assertEquals(BorderLayout.WEST, GuiBuilderUtils.getAvailableBorderLayoutConstraint(bl));
        // One call moves n to South and s to North.
        GuiBuilderUtils.swapBorderLayoutComponents(n, c, BorderLayout.SOUTH, BorderLayout.NORTH);
        assertSame(n, bl.getSouth());
        assertSame(s, bl.getNorth());
        c.addComponent(BorderLayout.WEST, label("w"));
        assertEquals(BorderLayout.EAST, GuiBuilderUtils.getAvailableBorderLayoutConstraint(bl));
        c.addComponent(BorderLayout.EAST, label("e"));
        assertEquals(BorderLayout.CENTER, GuiBuilderUtils.getAvailableBorderLayoutConstraint(bl));
    }

    @Test
    public void setLayoutConstraintKeepsTheOthersAndTheOrder() {
        TableLayout tl = new TableLayout(2, 2);
        Container c = new Container(tl);
        Label a = label("a");
        Label b = label("b");
        Label d = label("d");
        c.addComponent(a);
        c.addComponent(b);
        c.addComponent(d);
        // Placing a at 1,1 leaves b at 0,1 and d at 1,0, where they were placed on adding, and
        // keeps a as the first child.
        GuiBuilderUtils.setLayoutConstraint(tl.createConstraint(1, 1), a, c);
        TableLayout.Constraint ca = (TableLayout.Constraint)tl.getComponentConstraint(a);
        TableLayout.Constraint cb = (TableLayout.Constraint)tl.getComponentConstraint(b);
        TableLayout.Constraint cd = (TableLayout.Constraint)tl.getComponentConstraint(d);
        assertEquals("1,1 0,1 1,0", ca.getRow() + "," + ca.getColumn() + " " + cb.getRow() + "," + cb.getColumn() + " " + cd.getRow() + "," + cd.getColumn());
        assertEquals(0, c.getComponentIndex(a));
    }

    @Test
    public void tabContentsBelongToTheirTabs() {
        Tabs t = new Tabs();
        Label one = label("one");
        Label two = label("two");
        t.addTab("One", one);
        t.addTab("Two", two);
        // For tab content the owner is the Tabs itself.
        assertSame(t, GuiBuilderUtils.getParentOrTabs(two));
        // Removing tab content removes the whole tab, so Two becomes tab 0.
        GuiBuilderUtils.removeCmpOrTab(one);
        assertEquals(1, t.getTabCount());
        assertEquals("Two", t.getTabTitle(0));
        Container plain = new Container();
        // Once one sits in a plain container, the same calls act on that container.
        plain.addComponent(one);
        assertSame(plain, GuiBuilderUtils.getParentOrTabs(one));
        GuiBuilderUtils.removeCmpOrTab(one);
        assertNull(one.getParent());
    }

    @Test
    public void aLeadComponentMakesItsContainerOneUnit() {
        Container inner = new Container();
        Button lead = new Button("Lead");
        Label other = label("Other");
        inner.addComponent(lead);
        inner.addComponent(other);
        Container root = new Container(new BorderLayout());
        root.addComponent(BorderLayout.CENTER, inner);
        root.setWidth(200);
        root.setHeight(100);
        // Without a lead, 45,5 hits the Other label inside inner; once lead is set, the same point
        // returns inner, so the container is picked as a whole.
        assertSame(other, GuiBuilderUtils.getComponentAtIgnoreFocus(root, 45, 5));
        inner.setLeadComponent(lead);
        assertSame(inner, GuiBuilderUtils.getComponentAtIgnoreFocus(root, 45, 5));
    }
}
