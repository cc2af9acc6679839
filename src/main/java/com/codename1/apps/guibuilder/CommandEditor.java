package com.codename1.apps.guibuilder;

import com.codename1.ui.Button;
import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.EncodedImage;
import com.codename1.ui.Image;
import com.codename1.ui.TextField;
import com.codename1.ui.layouts.BoxLayout;

/**
 * Edits the name and icon of one of the form's commands
 *
 */
public class CommandEditor {
    private final Command cmd;
    private final boolean editIcon;
    private final GUIBuilderForm form;

    /**
     * Creates an editor for the given command
     * @param cmd the command to edit
     * @param editIcon true to let the icon be picked as well as the name
     * @param form the editor the dialog opens over, revalidated once a command is edited
     */
    public CommandEditor(Command cmd, boolean editIcon, GUIBuilderForm form) {
        this.cmd = cmd;
        this.editIcon = editIcon;
        this.form = form;
    }

    /**
     * Shows the dialog
     * @param isNew true when the command is new, which the dialog's title says
     * @return a new command with the edited name and icon on OK, the same command otherwise
     */
    public Command editDialog(boolean isNew) {
        TextField name = new TextField(cmd.getCommandName());
        name.setHint("Name");
        Container body = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        body.addComponent(name);
        Image[] icon = new Image[] {cmd.getIcon()};
        if(editIcon) {
            Button pick = new Button("Icon", icon[0]);
            pick.addActionListener(e -> {
                icon[0] = GuiBuilderUtils.openImagePicker((EncodedImage)icon[0]);
                pick.setIcon(icon[0]);
            });
            body.addComponent(pick);
        }
        Command ok = new Command("OK");
        if(Dialog.show(isNew ? "New Command" : "Edit Command", body, new Command[] {ok, new Command("Cancel")}) != ok) {
            return cmd;
        }
        form.revalidate();
        return new Command(name.getText(), icon[0]);
    }
}
