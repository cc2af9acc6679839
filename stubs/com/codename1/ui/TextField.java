/* Stand-in for the UI framework's TextField (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * A single line TextArea.
 */
public class TextField extends TextArea {
    public TextField() {
    }

    public TextField(String text) {
        super(text);
    }
}
