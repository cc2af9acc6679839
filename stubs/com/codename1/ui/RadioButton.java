/* Stand-in for the UI framework's RadioButton (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * A button that is selected when released; in a ButtonGroup, only one is selected.
 */
public class RadioButton extends Button {
    private boolean selected;
    private boolean toggle;
    ButtonGroup group;

    public RadioButton() {
    }

    public RadioButton(String text) {
        super(text);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selecting a button of a group clears the others.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if(selected && group != null) {
            group.selected(this);
        }
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public boolean isToggle() {
        return toggle;
    }

    void released(int x, int y) {
        setSelected(true);
        super.released(x, y);
    }

    String describe() {
        return (selected ? "(*) " : "( ) ") + super.describe();
    }
}
