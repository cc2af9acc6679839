/* Stand-in for the UI framework's GenericSpinner (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.spinner;

import com.codename1.ui.Container;

import java.util.Date;

/**
 * A spinner whose value is a date custom property.
 */
public class GenericSpinner extends Container {
    public String[] getPropertyNames() {
        return new String[] {"value"};
    }

    public Class[] getPropertyTypes() {
        return new Class[] {Date.class};
    }
}
