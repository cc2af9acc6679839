/*
 * Checks ClientConnector against the files that Home sets up in the app home. The resource file
 * and the Java source are loaded again only when their modification time moves. Each
 * gotoMethodSignature call replaces output.txt, and a saved form reads back unchanged as UTF-8.
 * Each test calls Home.setUp first, so the connector always works on fresh files.
 */
package com.codename1.apps.guibuilder;

import com.codename1.apps.guibuilder.connector.ClientConnector;
import com.codename1.ui.util.Resources;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;

/**
 * The connector's caching and files, with a guibuilder.input in the app home.
 */
public class DesktopConnectorTest {
    @Test
    public void resourceFileIsOpenedAgainOnlyWhenItChanges() throws Exception {
        // GUIBuilder.callback is static and counts each resource file the connector opens, so the
        // finally block clears it to keep later tests from adding to the count.
        Home.setUp("", "");
        int[] inits = new int[1];
        GUIBuilder.callback = resFile -> inits[0]++;
        try {
            ClientConnector c = ClientConnector.getConnector();
            File res = Home.file("theme.res");
            // Moving the time forward makes the file count as changed, so the first getResFile
            // opens it; a second call with the same time must return the same Resources without
            // another callback.
            res.setLastModified(res.lastModified() + 7000);
            Resources first = c.getResFile();
            assertEquals(1, inits[0]);
            assertSame(first, c.getResFile());
            assertEquals(1, inits[0]);
            // A second move of the time must give a new Resources object and a second callback.
            res.setLastModified(res.lastModified() + 7000);
            assertNotSame(first, c.getResFile());
            assertEquals(2, inits[0]);
        } finally {
            GUIBuilder.callback = null;
        }
    }

    @Test
    public void javaFileIsReadAgainOnlyWhenItChanges() throws Exception {
        Home.setUp("", "void onOkActionEvent() {}");
        ClientConnector c = ClientConnector.getConnector();
        assertTrue(c.hasMethodSignature("onOkActionEvent"));
        File java = Home.file("Main.java");
        long modified = java.lastModified();
        // The file gets new text but its old time back, so the cached text must still answer; only
        // after the time moves forward does the new method replace the old one.
        Home.write("Main.java", "void onNoActionEvent() {}").setLastModified(modified);
        assertTrue(c.hasMethodSignature("onOkActionEvent"));
        java.setLastModified(modified + 7000);
        assertFalse(c.hasMethodSignature("onOkActionEvent"));
        assertTrue(c.hasMethodSignature("onNoActionEvent"));
    }

    @Test
    public void outputFileHoldsOnlyTheLastSignature() throws Exception {
        Home.setUp("", "");
        // The longer name goes first, so output.txt would keep leftover characters unless each
        // call replaces the whole file.
        ClientConnector.getConnector().gotoMethodSignature("onAVeryLongNameActionEvent");
        ClientConnector.getConnector().gotoMethodSignature("onXActionEvent");
        assertEquals("onXActionEvent", Home.read("output.txt"));
    }

    @Test
    public void formRoundTripsNonAsciiTextInUtf8() throws Exception {
        Home.setUp("", "");
        String form = "<component type=\"Form\" title=\"\u00e9\u65e5\u672c\"/>";
        ClientConnector.getConnector().saveForm(form);
        // The length is counted in UTF-8 bytes, where the accented letter takes two bytes and each
        // of the two CJK characters takes three, so a file written in another encoding would
        // differ in length.
        assertEquals(form.getBytes("UTF-8").length, Home.file("Main.gui").length());
        assertEquals(form, ClientConnector.getConnector().loadForm());
    }
}
