package com.codename1.apps.guibuilder.fake;

/**
 * Emulates a dialog for the GUI builder widgets, allowing GUI builders to simulate
 * paint operations
 *
 * 
 */
public class FakeDialog extends FakeForm {
    /**
     * The Dialog UIID makes the theme style this container as a dialog rather than a form.
     */
    public FakeDialog() {
        setUIID("Dialog");
    }
}
