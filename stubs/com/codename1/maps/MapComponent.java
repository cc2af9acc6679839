/* Stand-in for the UI framework's MapComponent (the framework is the maker's and is not part of this repo). */
package com.codename1.maps;

import com.codename1.ui.Container;

/**
 * A map whose zoom is a custom property; the stand-in shows no map.
 */
public class MapComponent extends Container {
    public String[] getPropertyNames() {
        return new String[] {"zoom"};
    }

    public Class[] getPropertyTypes() {
        return new Class[] {Double.class};
    }
}
