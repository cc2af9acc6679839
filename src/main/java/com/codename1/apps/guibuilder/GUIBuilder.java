package com.codename1.apps.guibuilder;

import com.codename1.apps.guibuilder.connector.ClientConnector;
import com.codename1.io.FileSystemStorage;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;
import com.codename1.ui.Label;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The GUI builder application: the host creates it and calls its lifecycle
 *
 */
public class GUIBuilder {
    /**
     * Told of the resource file when the connector opens it; an IDE that embeds the editor sets it
     */
    public static Callback callback;

    /**
     * Receives the resource file of the form being edited
     */
    public interface Callback {
        /**
         * Called when the connector opens the resource file
         * @param resFile the path of the resource file
         */
        void onInit(String resFile);
    }

    /**
     * Called by the host first
     * @param context the host's context, unused
     */
    public void init(Object context) {
    }

    /**
     * Shows the editor for the form the connector names, or says why it can't and exits
     */
    public void start() {
        ClientConnector connector = ClientConnector.getConnector();
        if(connector == null) {
            refuse("No guibuilder.input in " + FileSystemStorage.getInstance().getAppHomePath());
            return;
        }
        String xml = connector.loadForm();
        Container form = null;
        try {
            if(xml != null) {
                form = GuiPersister.load(new ByteArrayInputStream(xml.getBytes("UTF-8")), connector.getResFile());
            }
        } catch(IOException | RuntimeException err) {
            err.printStackTrace();
        }
        if(form == null) {
            connector.exit();
            refuse("The form of " + connector.getFormName() + " can't be read");
            return;
        }
        new GUIBuilderForm(connector, form).show();
    }

    private static void refuse(String message) {
        Dialog.show("GUI Builder", new Label(message), new Command[] {new Command("OK")});
        Display.getInstance().exitApplication();
    }
}
