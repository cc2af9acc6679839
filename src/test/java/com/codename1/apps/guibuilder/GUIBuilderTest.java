/*
 * Starts the GUI builder through the launcher with Home's files and checks what the user sees and
 * what each command writes. It covers the first layout on the surface and selection by pointer
 * press, including nested and tab components. Event writes a handler name and marks the button,
 * Delete and Undo act on the saved form, and Exit removes the running marker. When
 * guibuilder.input or the form can't be read, a dialog appears before the program ends.
 */
package com.codename1.apps.guibuilder;

import com.codename1.ui.Component;
import com.codename1.ui.Dialog;
import com.codename1.ui.Launcher;
import com.codename1.ui.UiDriver;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The start and the editor's commands, driven through the launcher.
 */
public class GUIBuilderTest {
    /**
     * A North button over a Center container holding one label, so presses at y 5 and y 25 reach
     * different depths.
     */
    static final String FORM = Home.form("layout=\"BorderLayout\"",
            "<component type=\"Button\" name=\"Ok\" text=\"OK\"><layoutConstraint value=\"North\"/></component>"
            + "<component type=\"Container\" name=\"Inner\" layout=\"FlowLayout\"><layoutConstraint value=\"Center\"/>"
            + "<component type=\"Label\" name=\"Lbl\" text=\"Label\"/></component>");

    @Test
    public void startShowsTheFormOnTheSurface() throws Exception {
        Home.start(FORM);
        assertEquals("Demo - Main", UiDriver.current().getTitle());
        Component ok = UiDriver.find("OK");
        // The North button spans the full 590 width at 20 high, so the nested label starts at y
        // 20.
        assertEquals(0, ok.getAbsoluteX());
        assertEquals(0, ok.getAbsoluteY());
        assertEquals(590, ok.getWidth());
        assertEquals(20, ok.getHeight());
        Component lbl = UiDriver.find("Label");
        assertEquals("Lbl", lbl.getName());
        assertEquals(20, lbl.getAbsoluteY());
        Home.start(Home.form("layout=\"BorderLayout\"", EditorTest.TABS));
        assertTrue(UiDriver.find("One") != null);
        assertTrue(UiDriver.find("Two") != null);
    }

    @Test
    public void pressSelectsTheComponentUnderItNestedIncluded() throws Exception {
        Home.start(FORM);
        // 5,25 falls on the nested label rather than on Inner, so selection descends into
        // containers; 300,300 hits Inner's empty area.
        UiDriver.click(5, 25);
        assertTrue(UiDriver.find("Selected: Label Lbl @0,20 50x20") != null);
        UiDriver.click(300, 300);
        assertTrue(UiDriver.find("Selected: Container Inner") != null);
        Home.start(Home.form("layout=\"BorderLayout\"", EditorTest.TABS));
        // 560,670 lies on the tab strip of the East Tabs and selects T itself.
        UiDriver.click(560, 670);
        assertTrue(UiDriver.find("Selected: Tabs T") != null);
    }

    @Test
    public void eventWritesTheHandlerAndMarksTheButton() throws Exception {
        Home.start(FORM);
        UiDriver.click(5, 5);
        UiDriver.click("Event");
        // The handler name joins "on", the component name and "ActionEvent".
        assertEquals("onOkActionEvent", Home.read("output.txt"));
        UiDriver.click("Save");
        assertTrue(Home.read("Main.gui").contains("name=\"Ok\" text=\"OK\" actionEvent=\"true\""));
    }

    @Test
    public void saveWritesTheFormWithoutTheDeletedComponent() throws Exception {
        Home.start(FORM);
        UiDriver.click(300, 300);
        UiDriver.click("Delete");
        UiDriver.click("Save");
        String saved = Home.read("Main.gui");
        assertTrue(saved.contains("name=\"Ok\""));
        assertFalse(saved.contains("Inner"));
    }

    @Test
    public void undoPutsTheDeletedComponentBack() throws Exception {
        Home.start(FORM);
        UiDriver.click(5, 5);
        UiDriver.click("Delete");
        UiDriver.click("Undo");
        UiDriver.click("Save");
        // Undo must restore the region as well as the component, so the button is back in North at
        // y 0.
        assertTrue(Home.read("Main.gui").contains("name=\"Ok\" text=\"OK\">\n    <layoutConstraint value=\"North\" />"));
        assertEquals(0, UiDriver.find("OK").getAbsoluteY());
        Home.start(Home.form("layout=\"BorderLayout\"", EditorTest.TABS));
        // Deleting the content X removes its tab and leaves Y first; Undo must put the tab back
        // before Y.
        UiDriver.click(560, 300);
        UiDriver.click("Delete");
        assertTrue(EditorTest.save().contains("<component type=\"Label\" tabTitle=\"Two\" name=\"Y\""));
        UiDriver.click("Undo");
        assertTrue(EditorTest.save().contains("tabTitle=\"One\" name=\"X\"> </component> <component type=\"Label\" tabTitle=\"Two\" name=\"Y\""));
    }

    @Test
    public void exitDeletesTheRunningMarkerAndEnds() throws Exception {
        Home.start(FORM);
        UiDriver.click("Exit");
        assertFalse(Home.file("running").exists());
        assertFalse(Launcher.isRunning());
    }

    @Test
    public void withoutGuibuilderInputADialogSaysSoThenExits() throws Exception {
        Home.setUp(FORM, "");
        // Home.setUp writes guibuilder.input, so it is deleted here to reach the missing-input
        // path.
        Home.file("guibuilder.input").delete();
        Launcher.start("com.codename1.apps.guibuilder.GUIBuilder");
        assertTrue(UiDriver.current() instanceof Dialog);
        assertTrue(UiDriver.find("No guibuilder.input in " + Home.DIR) != null);
        UiDriver.click("OK");
        assertFalse(Launcher.isRunning());
    }

    @Test
    public void anUnreadableFormIsSaidThenExits() throws Exception {
        Home.setUp(FORM, "");
        // Without Main.gui the form can't be read; the second case fails instead on an unknown
        // component type, and both show the same message and exit.
        Home.file("Main.gui").delete();
        Launcher.start("com.codename1.apps.guibuilder.GUIBuilder");
        assertTrue(UiDriver.find("The form of Main can't be read") != null);
        UiDriver.click("OK");
        assertFalse(Launcher.isRunning());
        assertFalse(Home.file("running").exists());
        Home.start(Home.form("", "<component type=\"Gadget\" name=\"X\"/>"));
        assertTrue(UiDriver.find("The form of Main can't be read") != null);
        UiDriver.click("OK");
        assertFalse(Launcher.isRunning());
    }
}
