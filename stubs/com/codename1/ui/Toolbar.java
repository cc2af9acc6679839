/* Stand-in for the UI framework's Toolbar (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * The title bar of a form.
 */
public class Toolbar {
    private final Form form;

    Toolbar(Form form) {
        this.form = form;
    }

    public void setTitle(String title) {
        form.setTitle(title);
    }
}
