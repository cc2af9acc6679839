package com.codename1.apps.guibuilder.fake;

import com.codename1.ui.Command;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Form;

/**
 * Emulates a form for the GUI builder widgets, allowing GUI builders to simulate
 * paint operations
 *
 * 
 */
public class FakeForm extends Container {
    /**
     * The title is stored here because this is a plain Container with no title bar of its own.
     */
    private String title;
    private Command[] cmds;
    
    public FakeForm() {
        setUIID("Form");
    }
    
    public String getTitle() {
        return title;
    }
    
    /**
     * The title is also pushed to the toolbar of the currently shown form, when there is one, so
     * edits show immediately.
     */
    public void setTitle(String title) {
        this.title = title;
        
        // realtime title update...
        Form f = Display.getInstance().getCurrent();
        if(f != null && f.getToolbar() != null) {
            f.getToolbar().setTitle(title);
        }
    }

    public void setCommands(Command[] cmds) {
        this.cmds = cmds;
    }
    
    public Command[] getCommands() {
        return cmds;
    }
}
