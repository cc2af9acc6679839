/* Stand-in for the UI framework's EmbeddedContainer (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.util;

import com.codename1.ui.Container;

/**
 * A place for another form's contents; the stand-in shows none.
 */
public class EmbeddedContainer extends Container {
}
