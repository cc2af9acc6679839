/*
 * UI tests that start the builder on a form with at most one component, select that component and
 * open the Properties panel. They then edit values through UiDriver clicks and typing, checking
 * both what appears on screen and what EditorTest.save() writes. They cover the name and text,
 * icons, string and image arrays, list models, form commands and the title. Several tests check
 * that Cancel leaves a value as it was before the dialog opened.
 */
package com.codename1.apps.guibuilder;

import com.codename1.ui.Label;
import com.codename1.ui.List;
import com.codename1.ui.UiDriver;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Editing properties through the Properties panel and the dialogs it opens.
 */
public class PropertiesTest {
    /**
     * Starts with a component of the type filling the form, selects it and opens Properties.
     */
    static void properties(String type, String attrs) throws Exception {
        // A null type gives an empty form, so Properties then edits the form itself; otherwise the
        // component is named X and fills the Center.
        Home.start(Home.form("layout=\"BorderLayout\"", type == null ? ""
                : "<component type=\"" + type + "\" name=\"X\" " + attrs + "><layoutConstraint value=\"Center\"/></component>"));
        // The click at 300,300 lands inside the centered component and selects it before
        // Properties opens.
        UiDriver.click(300, 300);
        UiDriver.click("Properties");
    }

    @Test
    public void textIsSetAndSaved() throws Exception {
        properties("Label", "text=\"Label\"");
        UiDriver.click("name: X");
        UiDriver.typeFirst("Y");
        UiDriver.click("OK");
        UiDriver.click("text: Label");
        UiDriver.typeFirst("Hello");
        UiDriver.click("OK");
        assertTrue(UiDriver.find("text: Hello") != null);
        // The label on the form shows the new text, apart from the property row.
        assertTrue(UiDriver.find("Hello") instanceof Label);
        assertTrue(EditorTest.save().contains("name=\"Y\" text=\"Hello\""));
    }

    @Test
    public void iconIsPickedAndKeptOnCancel() throws Exception {
        properties("Label", "text=\"Label\"");
        // Picking red.png sets the icon at once; reopening the picker and cancelling keeps it set.
        UiDriver.click("icon: null");
        UiDriver.click("red.png");
        UiDriver.click("icon: red.png");
        UiDriver.click("Cancel");
        assertTrue(EditorTest.save().contains("name=\"X\" text=\"Label\" icon=\"red.png\""));
    }

    @Test
    public void arrayEditorsGiveTheEditedArrayNullOrTheSameOne() throws Exception {
        properties("Table", "");
        UiDriver.click("columnNames: null");
        UiDriver.click("New Entry");
        UiDriver.click("New Entry");
        // Both new entries start as "New Value"; find returns the first exact match, which is
        // renamed to A.
        UiDriver.click(UiDriver.find("New Value"));
        UiDriver.input("text A");
        UiDriver.click("OK");
        UiDriver.click("columnNames: [A, New Value]");
        // The component after the A entry removes it. On Cancel the saved array still holds both
        // entries; on OK only "New Value" is left.
        UiDriver.click(UiDriver.after("A"));
        UiDriver.click("Cancel");
        assertTrue(EditorTest.save().contains("<str>A</str> <str>New Value</str>"));
        UiDriver.click("Properties");
        UiDriver.click("columnNames: [A, New Value]");
        UiDriver.click(UiDriver.after("A"));
        UiDriver.click("OK");
        assertTrue(UiDriver.find("columnNames: [New Value]") != null);
        UiDriver.click("columnNames: [New Value]");
        // Set To Null clears the property, so the saved form no longer mentions columnNames.
        UiDriver.click("Set To Null");
        assertFalse(EditorTest.save().contains("columnNames"));
    }

    @Test
    public void imageArrayIsEdited() throws Exception {
        properties("ImageViewer", "");
        UiDriver.click("imageList: null");
        UiDriver.click("New Entry");
        UiDriver.click("blue.png");
        UiDriver.click("OK");
        assertTrue(EditorTest.save().contains("name=\"imageList\" type=\"com.codename1.ui.Image\" array=\"true\" dimensions=\"1\"> <str>blue.png</str>"));
    }

    @Test
    public void listModelIsEditedAndKeptOnCancel() throws Exception {
        properties("List", "");
        UiDriver.click("model:");
        UiDriver.click("String Mode");
        UiDriver.click("Add");
        UiDriver.typeFirst("one");
        UiDriver.click("OK");
        UiDriver.click("OK");
        assertTrue(EditorTest.save().contains("name=\"X\" listModelInit=\"true\""));
        UiDriver.click("Properties");
        UiDriver.click("model:");
        UiDriver.click("Map Mode");
        UiDriver.click("Cancel");
        // The List is reached through the first DraggableWidget on screen, so its model can be
        // checked directly. Map Mode followed by Cancel must leave the string model holding "one".
        List l = (List)((DraggableWidget)UiDriver.all().stream().filter(c -> c instanceof DraggableWidget).findFirst().get()).getInternal();
        assertEquals("one", l.getModel().getItemAt(0));
        UiDriver.click("model:");
        UiDriver.click("Map Mode");
        UiDriver.click("Add");
        // In map mode an entry is typed as key=value, giving a Map with "name" mapped to "Buy it".
        UiDriver.typeFirst("name=Buy it");
        UiDriver.click("OK");
        UiDriver.click("OK");
        assertEquals("Buy it", ((java.util.Map)l.getModel().getItemAt(0)).get("name"));
    }

    @Test
    public void formCommandsAreEditedWithTheCommandEditor() throws Exception {
        properties(null, "");
        UiDriver.click("commands: null");
        UiDriver.click("New Entry");
        UiDriver.click("New Command");
        // New Command opens the command editor as a form of its own.
        assertEquals("Edit Command", UiDriver.current().getTitle());
        UiDriver.typeFirst("Back");
        UiDriver.click("Icon");
        UiDriver.click("blue.png");
        UiDriver.click("OK");
        // Reopening Back and cancelling keeps the command as edited; the last OK confirms the
        // commands array.
        UiDriver.click("Back");
        UiDriver.click("Cancel");
        UiDriver.click("OK");
        assertTrue(EditorTest.save().contains("<command name=\"Back\" icon=\"blue.png\" />"));
    }

    @Test
    public void titleShowsAtOnce() throws Exception {
        properties(null, "");
        UiDriver.click("title: null");
        UiDriver.typeFirst("Hello");
        UiDriver.click("OK");
        // The form's title changes as soon as OK is clicked, not only on save.
        assertEquals("Hello", UiDriver.current().getTitle());
        assertTrue(EditorTest.save().contains("title=\"Hello\""));
    }
}
