/* Stand-in for the UI framework's Button (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;

import java.util.ArrayList;

/**
 * A label that fires its action listeners, and then its command, when pressed and released.
 */
public class Button extends Label {
    private final ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
    private Command command;

    public Button() {
    }

    public Button(String text) {
        super(text);
    }

    public Button(String text, Image icon) {
        super(text);
        setIcon(icon);
    }

    /**
     * A button showing the command; in a dialog, releasing it closes the dialog with the command.
     */
    public Button(Command cmd) {
        this(cmd.getCommandName(), cmd.getIcon());
        command = cmd;
    }

    public Command getCommand() {
        return command;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
    }

    void pointerReleased(int x, int y) {
        released(x, y);
    }

    void released(int x, int y) {
        fire(listeners, new ActionEvent(this, x, y));
        Form f = getComponentForm();
        if(command != null && f != null) {
            f.actionCommand(command);
        }
    }
}
