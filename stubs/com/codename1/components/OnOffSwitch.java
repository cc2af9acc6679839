/* Stand-in for the UI framework's OnOffSwitch (the framework is the maker's and is not part of this repo). */
package com.codename1.components;

import com.codename1.ui.Container;

/**
 * A OnOffSwitch; the stand-in is a plain container.
 */
public class OnOffSwitch extends Container {
}
