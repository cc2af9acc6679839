/* Stand-in for the UI framework's ShareButton (the framework is the maker's and is not part of this repo). */
package com.codename1.components;

import com.codename1.ui.Button;
import com.codename1.ui.Component;

/**
 * A button that shares a component, named in a custom property.
 */
public class ShareButton extends Button {
    public String[] getPropertyNames() {
        return new String[] {"shareTarget"};
    }

    public Class[] getPropertyTypes() {
        return new Class[] {Component.class};
    }
}
