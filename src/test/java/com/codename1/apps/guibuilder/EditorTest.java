/*
 * Drives the editor through pointer input and button clicks on forms that Home builds and starts,
 * then checks the XML that Save writes to Main.gui. It covers adding from the palette, moving
 * between BorderLayout regions, and reordering in flow, table and nest layouts. It also covers
 * dragging into and out of Tabs and the settings panels for border, flow, grid and table layouts.
 * save collapses whitespace so each assertion can match a one-line fragment whatever the writer's
 * indentation.
 */
package com.codename1.apps.guibuilder;

import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.UiDriver;
import com.codename1.ui.layouts.NestLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The palette, drag and drop with the layout suggestions, and the layout settings panels, driven
 * through the form's pointer events.
 */
public class EditorTest {
    /**
     * A button in the North region; the tests press at 5,5 to pick it up.
     */
    static final String OK = "<component type=\"Button\" name=\"Ok\" text=\"Ok\"><layoutConstraint value=\"North\"/></component>";
    /**
     * Tabs in the East region with two Label tabs, X and Y, reached by fixed points near the right
     * edge and on the tab strip at the bottom.
     */
    static final String TABS = "<component type=\"Tabs\" name=\"T\"><layoutConstraint value=\"East\"/><component type=\"Label\" name=\"X\" tabTitle=\"One\"/>"
            + "<component type=\"Label\" name=\"Y\" tabTitle=\"Two\"/></component>";
    /**
     * Three one-letter labels; the drag points assume they sit side by side, so x 25 hits C in
     * flow layout and y 25 hits C in the second table row.
     */
    static final String LABELS = "<component type=\"Label\" name=\"A\" text=\"A\"/><component type=\"Label\" name=\"B\" text=\"B\"/><component type=\"Label\" name=\"C\" text=\"C\"/>";

    /**
     * Every run of whitespace becomes one space, which is why the expected fragments contain " > "
     * and " />" with spaces.
     */
    static String save() throws Exception {
        UiDriver.click("Save");
        return Home.read("Main.gui").replaceAll("\\s+", " ");
    }

    @Test
    public void paletteAddsANewComponentWithAFreeName() throws Exception {
        // The form already holds a Container1, so the component added from the palette must take
        // the next free name, Container2.
        Home.start(Home.form("layout=\"BorderLayout\"", OK.replace("Ok", "Container1")));
        UiDriver.typeFirst("contain");
        Component b = UiDriver.find("Container");
        // Dropping at 20,340, the left middle of the surface, lands in the free West region; the
        // click at 5,340 then selects the new component.
        UiDriver.drag(b.getAbsoluteX() + 5, b.getAbsoluteY() + 5, 20, 340);
        UiDriver.click(5, 340);
        assertTrue(UiDriver.find("Selected: Container Container2") != null);
        assertTrue(save().contains("name=\"Container2\"> <layoutConstraint value=\"West\" />"));
    }

    @Test
    public void dragMovesToAnotherBorderRegion() throws Exception {
        Home.start(Home.form("layout=\"BorderLayout\"", OK));
        // Pressing on the North button and releasing at 570,340, the right middle, moves it to
        // East.
        UiDriver.drag(5, 5, 570, 340);
        assertTrue(save().contains("name=\"Ok\" text=\"Ok\"> <layoutConstraint value=\"East\" />"));
    }

    @Test
    public void aChangedSuggestionIsUndoneFirst() throws Exception {
        Home.start(Home.form("layout=\"BorderLayout\"", OK + "<component type=\"Button\" name=\"Cancel\"><layoutConstraint value=\"South\"/></component>"));
        // The pointer passes 300,670 first, which suggests South where Cancel sits; moving on to
        // the East point must undo that suggestion before applying the next, so Cancel ends back
        // in South.
        UiDriver.input("press 5 5");
        UiDriver.input("drag 300 670");
        UiDriver.input("drag 570 340");
        UiDriver.input("release 570 340");
        String saved = save();
        assertTrue(saved.contains("name=\"Cancel\"> <layoutConstraint value=\"South\" />"));
        assertTrue(saved.contains("name=\"Ok\" text=\"Ok\"> <layoutConstraint value=\"East\" />"));
    }

    @Test
    public void dragReordersAFlowLayout() throws Exception {
        Home.start(Home.form("", LABELS));
        // Dragging C from x 25 to the front gives the order C, A, B.
        UiDriver.drag(25, 5, 5, 5);
        assertTrue(save().matches(".*name=\"C\".*name=\"A\".*name=\"B\".*"));
    }

    @Test
    public void dragReordersATableLayout() throws Exception {
        Home.start(Home.form("layout=\"TableLayout\" tableLayoutRows=\"2\" tableLayoutColumns=\"2\"", LABELS));
        // C moves from the second row into cell 0,0 and becomes first; the second case drops A on
        // the second row and yields B, C, A.
        UiDriver.drag(5, 25, 5, 5);
        assertTrue(save().matches(".*name=\"C\" text=\"C\"> <layoutConstraint row=\"0\" column=\"0\".*name=\"A\".*name=\"B\".*"));
        Home.start(Home.form("layout=\"TableLayout\" tableLayoutRows=\"2\" tableLayoutColumns=\"2\"", LABELS));
        UiDriver.drag(5, 5, 5, 25);
        assertTrue(save().matches(".*name=\"B\".*name=\"C\".*name=\"A\".*"));
    }

    @Test
    public void dragMovesIntoANestLayoutColumn() throws Exception {
        Home.start(Home.form("", LABELS));
        // The first DragContainer among all components is the editing surface, and getActual holds
        // the three labels.
        DragContainer surface = (DragContainer)UiDriver.all().stream().filter(c -> c instanceof DragContainer).findFirst().get();
        Container form = surface.getActual();
        Component a = form.getComponentAt(0);
        Component b = form.getComponentAt(1);
        Component c = form.getComponentAt(2);
        // A and B form the top row and C sits below A in A's column, so C starts one row down at y
        // 20.
        NestLayout nl = new NestLayout();
        nl.row(a, b);
        nl.row(c);
        nl.column(a, c);
        nl.column(b);
        surface.setUnderlyingLayoutManager(nl);
        assertEquals(20, c.getY());
        // Dropping C at 15,5 on the top row moves it up to y 0, at x 10.
        UiDriver.drag(5, 25, 15, 5);
        assertEquals(0, c.getY());
        assertEquals(10, c.getX());
        // The same labels are nested in a Center container N beside a West label, so the drop must
        // be mapped into N's coordinates; the asserted x is relative to N.
        Home.start(Home.form("layout=\"BorderLayout\"", "<component type=\"Label\" text=\"W\"><layoutConstraint value=\"West\"/></component>"
                + "<component type=\"Container\" name=\"N\"><layoutConstraint value=\"Center\"/>" + LABELS + "</component>"));
        surface = (DragContainer)UiDriver.all().stream().filter(cmp -> cmp instanceof DragContainer).findFirst().get();
        Container n = (Container)GuiBuilderUtils.findByName(surface.getActual(), "N");
        c = n.getComponentAt(2);
        // N gets its own DragContainer to take a nest layout of the same shape.
        new DragContainer(n).setUnderlyingLayoutManager(new NestLayout().row(n.getComponentAt(0), n.getComponentAt(1)).row(c)
                .column(n.getComponentAt(0), c).column(n.getComponentAt(1)));
        UiDriver.drag(15, 25, 25, 5);
        assertEquals(10, c.getAbsoluteX() - n.getAbsoluteX());
    }

    @Test
    public void dragOntoTheTabStripAddsATabAndTabContentsMoveWithTheirTabs() throws Exception {
        // A North button and a Center Tabs holding one empty Container tab.
        String form = Home.form("layout=\"BorderLayout\"", OK + "<component type=\"Tabs\" name=\"T\"><layoutConstraint value=\"Center\"/>"
                + "<component type=\"Container\" tabTitle=\"One\"/></component>");
        Home.start(form);
        // Dropping at 5,670 on the tab strip adds the button as a new tab titled Tab after tab
        // One.
        UiDriver.drag(5, 5, 5, 670);
        assertTrue(save().contains("tabTitle=\"One\" layout=\"FlowLayout\" flowLayoutFillRows=\"false\" flowLayoutAlign=\"1\" flowLayoutValign=\"0\" > </component> <component type=\"Button\" tabTitle=\"Tab\" name=\"Ok\""));
        Home.start(form);
        // Dropping at 300,300 lands inside the tab's content instead and puts the button into that
        // container.
        UiDriver.drag(5, 5, 300, 300);
        assertTrue(save().contains("flowLayoutValign=\"0\" > <component type=\"Button\" name=\"Ok\""));
        Home.start(Home.form("layout=\"BorderLayout\"", TABS));
        // System.err is captured so that any exception printed during the two tab drags fails the
        // test.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err));
        // The first drag moves X's content within the tab; the second starts beyond the 590-wide
        // surface and adds a Button1 as a third tab after X and Y.
        UiDriver.drag(560, 300, 560, 400);
        UiDriver.drag(600, 30, 560, 300);
        System.setErr(old);
        assertEquals("", err.toString());
        assertTrue(save().contains("tabTitle=\"One\" name=\"X\"> </component> <component type=\"Label\" tabTitle=\"Two\" name=\"Y\"> </component> <component type=\"Button\" tabTitle=\"Tab\" name=\"Button1\""));
        // Dragging X's content out to the West region takes it out of the Tabs, leaving tab Two
        // with Y.
        UiDriver.drag(560, 300, 20, 340);
        String saved = save();
        assertTrue(saved.contains("tabTitle=\"Two\" name=\"Y\""));
        assertTrue(saved.contains("name=\"X\"> <layoutConstraint value=\"West\" />"));
    }

    @Test
    public void borderPanelChangesTheCenterAndTheRegion() throws Exception {
        Home.start(Home.form("layout=\"BorderLayout\"", OK));
        // Absolute turns on the absolute center option; clicking 5,5 then selects the Ok button,
        // so the second Layout panel edits that button's region.
        UiDriver.click("Layout");
        UiDriver.click("Absolute");
        UiDriver.click(5, 5);
        UiDriver.click("Layout");
        UiDriver.click("South");
        String saved = save();
        assertTrue(saved.contains("borderLayoutAbsoluteCenter=\"true\""));
        assertTrue(saved.contains("name=\"Ok\" text=\"Ok\"> <layoutConstraint value=\"South\" />"));
    }

    @Test
    public void flowPanelChangesTheAlignment() throws Exception {
        Home.start(Home.form("", LABELS));
        UiDriver.click("Layout");
        UiDriver.click("Right");
        UiDriver.click("Bottom");
        // Right and Bottom are saved as align 3 and valign 2.
        assertTrue(save().contains("flowLayoutAlign=\"3\" flowLayoutValign=\"2\""));
    }

    @Test
    public void gridPanelChangesRowsAndColumns() throws Exception {
        Home.start(Home.form("layout=\"BorderLayout\"", "<component type=\"Container\" name=\"G\" layout=\"GridLayout\" gridLayoutRows=\"1\" gridLayoutColumns=\"1\"><layoutConstraint value=\"Center\"/></component>"));
        // 300,300 selects the inner container G rather than the form, so the panel edits G's grid.
        UiDriver.click(300, 300);
        UiDriver.click("Layout");
        UiDriver.typeAfter("Rows", "2");
        UiDriver.typeAfter("Columns", "3");
        assertTrue(save().contains("layout=\"GridLayout\" gridLayoutRows=\"2\" gridLayoutColumns=\"3\" name=\"G\""));
    }

    @Test
    public void tablePanelChangesTheTableAndACell() throws Exception {
        Home.start(Home.form("layout=\"BorderLayout\"", "<component type=\"Container\" name=\"T\" layout=\"TableLayout\" tableLayoutRows=\"2\" tableLayoutColumns=\"2\"><layoutConstraint value=\"Center\"/>"
                + "<component type=\"Label\" name=\"A\" text=\"A\"/></component>"));
        UiDriver.click(300, 300);
        UiDriver.click("Layout");
        // Changing the row count must keep the child A, checked by finding it again; A is then
        // selected and its cell set to row 1, centered, which is saved as align 4.
        UiDriver.typeAfter("Rows", "3");
        assertEquals("A", UiDriver.find("A").getName());
        UiDriver.click(5, 5);
        UiDriver.click("Layout");
        UiDriver.typeAfter("Row", "1");
        UiDriver.click("Center");
        String saved = save();
        assertTrue(saved.contains("tableLayoutRows=\"3\" tableLayoutColumns=\"2\""));
        assertTrue(saved.contains("name=\"A\" text=\"A\"> <layoutConstraint row=\"1\" column=\"0\" height=\"-1\" width=\"-1\" align=\"4\""));
    }

    @Test
    public void aLayoutWithoutAPanelIsSaid() throws Exception {
        // A box layout has no settings panel, so Layout shows a dialog instead.
        Home.start(Home.form("layout=\"BoxLayout\" boxLayoutAxis=\"Y\"", ""));
        UiDriver.click("Layout");
        assertTrue(UiDriver.current() instanceof Dialog);
        assertTrue(UiDriver.find("No settings for this layout") != null);
    }
}
