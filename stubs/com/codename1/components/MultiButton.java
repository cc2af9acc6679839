/* Stand-in for the UI framework's MultiButton (the framework is the maker's and is not part of this repo). */
package com.codename1.components;

import com.codename1.ui.Container;

/**
 * A button of several lines, whose first line is a custom property.
 */
public class MultiButton extends Container {
    public String[] getPropertyNames() {
        return new String[] {"line1"};
    }

    public Class[] getPropertyTypes() {
        return new Class[] {String.class};
    }
}
