/* Stand-in for the UI framework's Dialog (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.layouts.BorderLayout;
import com.codename1.ui.layouts.GridLayout;

/**
 * A modal form: showing it keeps handling events until it is disposed, then the form before it is
 * shown again.
 */
public class Dialog extends Form {
    private Command result;
    private boolean disposed;
    private Form previous;

    public Dialog() {
    }

    public Dialog(String title) {
        setTitle(title);
    }

    /**
     * Shows a dialog with the body and one button per command; gives the command pressed, or null
     * when the dialog was disposed another way.
     */
    public static Command show(String title, Component body, Command[] cmds) {
        Dialog d = new Dialog(title);
        d.setLayout(new BorderLayout());
        d.addComponent(BorderLayout.CENTER, body);
        Container buttons = new Container(new GridLayout(1, cmds.length));
        for(Command c : cmds) {
            buttons.addComponent(new Button(c));
        }
        d.addComponent(BorderLayout.SOUTH, buttons);
        return d.showDialog();
    }

    /**
     * Shows this dialog modally and gives the command that closed it, or null.
     */
    public Command showDialog() {
        result = null;
        disposed = false;
        previous = Display.getInstance().getCurrent();
        show();
        Display.getInstance().runModal(() -> disposed);
        return result;
    }

    /**
     * Closes the dialog and shows the form that was current before it.
     */
    public void dispose() {
        disposed = true;
        if(Display.getInstance().getCurrent() == this && previous != null) {
            previous.show();
        }
        Display.getInstance().wake();
    }

    public void growOrShrink() {
        layoutContainer();
    }

    void actionCommand(Command cmd) {
        result = cmd;
        dispose();
    }
}
