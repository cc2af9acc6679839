/* Stand-in for the UI framework's Command (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.events.ActionEvent;

/**
 * A named action with an icon.
 */
public class Command {
    private final String name;
    private final Image icon;

    public Command(String name) {
        this(name, null);
    }

    public Command(String name, Image icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getCommandName() {
        return name;
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * Called when the command is invoked outside a dialog.
     */
    public void actionPerformed(ActionEvent evt) {
    }
}
