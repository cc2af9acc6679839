/* Stand-in for the UI framework's Slider (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.geom.Dimension;

/**
 * A slider with a maximum and an editable flag, held as custom properties.
 */
public class Slider extends Component {
    public String[] getPropertyNames() {
        return new String[] {"maximum", "editable"};
    }

    public Class[] getPropertyTypes() {
        return new Class[] {Integer.class, Boolean.class};
    }

    protected Dimension calcPreferredSize() {
        return new Dimension(100, 20);
    }
}
