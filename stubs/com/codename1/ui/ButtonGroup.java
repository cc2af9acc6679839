/* Stand-in for the UI framework's ButtonGroup (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import java.util.ArrayList;

/**
 * Radio buttons of which at most one is selected.
 */
public class ButtonGroup {
    private final ArrayList<RadioButton> buttons = new ArrayList<RadioButton>();

    public void add(RadioButton rb) {
        buttons.add(rb);
        rb.group = this;
    }

    void selected(RadioButton rb) {
        for(RadioButton b : buttons) {
            if(b != rb) {
                b.setSelected(false);
            }
        }
    }
}
