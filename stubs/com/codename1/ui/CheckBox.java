/* Stand-in for the UI framework's CheckBox (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * A button that toggles its selection when released.
 */
public class CheckBox extends Button {
    private boolean selected;

    public CheckBox() {
    }

    public CheckBox(String text) {
        super(text);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    void released(int x, int y) {
        selected = !selected;
        super.released(x, y);
    }

    String describe() {
        return (selected ? "[x] " : "[ ] ") + super.describe();
    }
}
