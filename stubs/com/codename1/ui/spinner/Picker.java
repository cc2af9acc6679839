/* Stand-in for the UI framework's Picker (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.spinner;

import com.codename1.ui.Button;

/**
 * A button that picks one of its strings; the desktop host has no native picker, so the stand-in
 * only holds them.
 */
public class Picker extends Button {
    private String[] strings;
    private String selected;

    public void setType(int type) {
    }

    public void setStrings(String... strings) {
        this.strings = strings;
    }

    public void setSelectedString(String s) {
        selected = s;
        setText(s);
    }

    public String getSelectedString() {
        return selected;
    }
}
