/*
 * Checks that form XML loaded by GuiPersister into a Container and saved back keeps its layouts,
 * constraints, commands, typed custom properties and escaping, and that saving already saved text
 * gives the identical string. It also checks that handler methods in the app's Java file add event
 * attributes to the matching components, and that unknown component types, layouts and properties
 * fail with a RuntimeException naming them. Each test first calls Home.setUp, which writes the
 * form, the Java file and a resource file holding red.png and blue.png into the shared temporary
 * app home. resources() reads that resource file, so setUp has to run before it.
 */
package com.codename1.apps.guibuilder;

import com.codename1.ui.Container;
import com.codename1.ui.util.Resources;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

/**
 * Loading and saving the form XML.
 */
public class GuiPersisterTest {
    /**
     * A form covering every component type and layout the tests use: nested containers, escaped
     * text, commands with and without icons, typed custom properties including one- and
     * two-dimensional string arrays with empty entries, and a lead component. Its image names are
     * the two images Home.setUp puts in the resource file.
     */
    static final String EVERYTHING = "<component type=\"Form\" layout=\"BorderLayout\" borderLayoutAbsoluteCenter=\"true\" name=\"Main\" title=\"T&#xe9;st\" scrollableX=\"false\" scrollableY=\"true\">"
            + "<command name=\"Back\" icon=\"blue.png\"/><command name=\"Menu\"/>"
            + "<component type=\"Container\" name=\"Flow\" layout=\"FlowLayout\" flowLayoutAlign=\"4\" flowLayoutValign=\"2\"><layoutConstraint value=\"North\"/>"
            + "<component type=\"Button\" name=\"Ok\" text=\"OK\" icon=\"red.png\" uiid=\"Big\"/><component type=\"Label\" name=\"L\" text=\"a &lt;b&gt;\"/>"
            + "<component type=\"CheckBox\"/><component type=\"RadioButton\"/><component type=\"TextField\" text=\"t\"/><component type=\"TextArea\"/>"
            + "<component type=\"AutoCompleteTextField\"/><component type=\"ComboBox\"/><component type=\"List\"/>"
            + "<component type=\"Slider\"><custom name=\"maximum\" type=\"java.lang.Integer\" value=\"7\"/><custom name=\"editable\" type=\"java.lang.Boolean\" value=\"true\"/></component>"
            + "</component>"
            + "<component type=\"Tabs\" name=\"Tabs\"><layoutConstraint value=\"Center\"/>"
            + "<component type=\"Container\" tabTitle=\"One\" layout=\"TableLayout\" tableLayoutRows=\"2\" tableLayoutColumns=\"2\">"
            + "<component type=\"Label\" name=\"C1\"><layoutConstraint row=\"1\" column=\"1\" width=\"40\" height=\"-1\" align=\"4\" valign=\"-1\" spanHorizontal=\"1\" spanVertical=\"1\"/></component>"
            + "<component type=\"Label\" name=\"C2\"/></component>"
            + "<component type=\"Container\" tabTitle=\"Two\" layout=\"GridLayout\" gridLayoutRows=\"2\" gridLayoutColumns=\"3\"/>"
            + "</component>"
            + "<component type=\"Container\" layout=\"BoxLayout\" boxLayoutAxis=\"X\"><layoutConstraint value=\"South\"/>"
            + "<component type=\"ComponentGroup\"><component type=\"Label\" name=\"InGroup\"/></component>"
            + "<component type=\"SpanLabel\"/><component type=\"SpanButton\"/><component type=\"MultiButton\"><custom name=\"line1\" type=\"java.lang.String\" value=\"x&amp;y\"/></component>"
            + "<component type=\"Table\"><custom name=\"columnNames\" type=\"java.lang.String\" array=\"true\" dimensions=\"1\"><str>A</str><str></str><str>B &amp; C</str></custom>"
            + "<custom name=\"data\" type=\"java.lang.String\" array=\"true\" dimensions=\"2\"><arr><str>1</str><str>2</str></arr><arr><str>3</str><str></str></arr></custom></component>"
            + "<component type=\"Tree\"/><component type=\"WebBrowser\"/><component type=\"MediaPlayer\"/><component type=\"OnOffSwitch\"/><component type=\"RSSReader\"/>"
            + "<component type=\"ShareButton\"><custom name=\"shareTarget\" type=\"com.codename1.ui.Component\" value=\"Ok\"/></component>"
            + "<component type=\"GenericSpinner\"><custom name=\"value\" type=\"java.util.Date\" value=\"86400000\"/></component>"
            + "<component type=\"MapComponent\"><custom name=\"zoom\" type=\"java.lang.Double\" value=\"2.5\"/></component>"
            + "<component type=\"EmbeddedContainer\"/><component type=\"BrowserComponent\"/>"
            + "<component type=\"ImageViewer\"><custom name=\"image\" type=\"com.codename1.ui.Image\" value=\"blue.png\"/>"
            + "<custom name=\"imageList\" type=\"com.codename1.ui.Image\" array=\"true\" dimensions=\"1\"><str>red.png</str><str>blue.png</str></custom></component>"
            + "</component>"
            + "<component type=\"Container\" name=\"Lead\" layout=\"BoxLayout\" boxLayoutAxis=\"Y\" leadComponent=\"LeadBtn\"><layoutConstraint value=\"East\"/>"
            + "<component type=\"Button\" name=\"LeadBtn\"/></component>"
            + "<component type=\"Container\" layout=\"LayeredLayout\"><layoutConstraint value=\"West\"/></component>"
            + "</component>";

    /**
     * Loads the XML as UTF-8 bytes and saves the resulting container, decoding the output as UTF-8
     * too. Any exception from load or save propagates, and the refusal test relies on this to read
     * its message.
     */
    static String roundTrip(String xml, Resources res) throws IOException {
        Container c = GuiPersister.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), res);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GuiPersister.save(c, out, res);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Resources resources() throws IOException {
        // theme.res in the shared home exists only after Home.setUp has run; the stream is closed
        // once Resources.open returns.
        try(FileInputStream in = new FileInputStream(Home.file("theme.res"))) {
            return Resources.open(in);
        }
    }

    @Test
    public void saveThenLoadKeepsEverything() throws Exception {
        // The Java file is empty here, so no component has a handler method.
        Home.setUp(EVERYTHING, "");
        Resources res = resources();
        String saved = roundTrip(EVERYTHING, res);
        // Each string is a fragment the saved text must contain. Together they pin the attribute
        // order the saver writes (name, uiid, text, icon; row, column, height, width), the space
        // before "/>" on commands and constraints, and the newline-and-indent layout of nested str
        // and arr elements. They also check that escaped characters stay escaped and that C2,
        // which had no constraint, is saved with row 0 and column 0.
        for(String s : new String[] {"borderLayoutAbsoluteCenter=\"true\"", " scrollableX=\"false\" scrollableY=\"true\"", "title=\"T&#xe9;st\"",
                "<command name=\"Back\" icon=\"blue.png\" />\n<command name=\"Menu\" />", "flowLayoutAlign=\"4\" flowLayoutValign=\"2\"",
                "name=\"Ok\" uiid=\"Big\" text=\"OK\" icon=\"red.png\"", "text=\"a &lt;b&gt;\"", "type=\"RadioButton\"", "type=\"AutoCompleteTextField\"",
                "<custom name=\"maximum\" type=\"java.lang.Integer\" value=\"7\"/>", "<custom name=\"editable\" type=\"java.lang.Boolean\" value=\"true\"/>",
                "tabTitle=\"One\" layout=\"TableLayout\" tableLayoutRows=\"2\" tableLayoutColumns=\"2\"",
                "<layoutConstraint row=\"1\" column=\"1\" height=\"-1\" width=\"40\" align=\"4\" valign=\"-1\" spanHorizontal=\"1\" spanVertical=\"1\" />",
                "<layoutConstraint row=\"0\" column=\"0\"", "tabTitle=\"Two\" layout=\"GridLayout\" gridLayoutRows=\"2\" gridLayoutColumns=\"3\"",
                "boxLayoutAxis=\"X\"", "name=\"InGroup\"", "value=\"x&amp;y\"", "<str></str>\n      <str>B &amp; C</str>", "<arr>\n", "<str>3</str>\n          <str></str>",
                "value=\"Ok\"", "value=\"86400000\"", "value=\"2.5\"", "value=\"blue.png\"", "<str>red.png</str>", "type=\"GenericSpinner\"",
                "type=\"MapComponent\"", "type=\"EmbeddedContainer\"", "type=\"ImageViewer\"", "leadComponent=\"LeadBtn\"", "layout=\"LayeredLayout\""}) {
            // On failure the message shows the missing fragment followed by the whole saved text.
            assertTrue(s + " in\n" + saved, saved.contains(s));
        }
        // Saving is a fixed point: text that has already gone through the saver must come back
        // unchanged from a second round trip.
        assertEquals(saved, roundTrip(saved, res));
        // A Dialog root also survives the round trip with its type.
        assertTrue(roundTrip("<component type=\"Dialog\" layout=\"FlowLayout\"/>", res).contains("type=\"Dialog\""));
    }

    @Test
    public void handlersInTheJavaFileMarkTheirComponents() throws Exception {
        String form = Home.form("", "<component type=\"Button\" name=\"Ok\"/><component type=\"Button\" name=\"Cancel\"/><component type=\"TextField\" name=\"Field\"/>");
        // Main has methods for Ok's action event and Field's data change event only, so Cancel
        // gets no event attribute.
        Home.setUp(form, "class Main { void onOkActionEvent() {} void onFieldDataChangeEvent() {} }");
        String saved = roundTrip(form, resources());
        // Each event attribute is expected last in its start tag, directly before ">".
        assertTrue(saved.contains("name=\"Ok\" actionEvent=\"true\">"));
        assertTrue(saved.contains("name=\"Cancel\">"));
        assertTrue(saved.contains("name=\"Field\" dataChangeEvent=\"true\">"));
    }

    @Test
    public void unknownTypesLayoutsAndPropertiesAreRefused() throws Exception {
        // Only the app home is set up here, so that resources() can open theme.res; each case's
        // form goes straight to roundTrip.
        Home.setUp(Home.form("", ""), "");
        // Each pair is a form to load and the exact message of the RuntimeException it must raise.
        String[][] cases = {
            {Home.form("", "<component type=\"Gadget\"/>"), "Unsupported component type: Gadget"},
            {Home.form("", "<component type=\"Container\" layout=\"SpiralLayout\"/>"), "Unsupported layout type: SpiralLayout"},
            {Home.form("", "<component type=\"Slider\"><custom name=\"color\" type=\"java.lang.String\" value=\"red\"/></component>"), "Unsupported property: color"}
        };
        for(String[] c : cases) {
            try {
                roundTrip(c[0], resources());
                // fail throws an AssertionError, which is not a RuntimeException, so a form that
                // loads without error fails the test instead of being caught below.
                fail(c[1]);
            } catch(RuntimeException err) {
                assertEquals(c[1], err.getMessage());
            }
        }
    }
}
