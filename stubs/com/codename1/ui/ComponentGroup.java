/* Stand-in for the UI framework's ComponentGroup (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.layouts.BoxLayout;

/**
 * A container that lines its children up vertically, or horizontally.
 */
public class ComponentGroup extends Container {
    public ComponentGroup() {
        super(new BoxLayout(BoxLayout.Y_AXIS));
    }

    public void setHorizontal(boolean horizontal) {
        setLayout(new BoxLayout(horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    }
}
