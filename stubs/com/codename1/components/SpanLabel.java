/* Stand-in for the UI framework's SpanLabel (the framework is the maker's and is not part of this repo). */
package com.codename1.components;

import com.codename1.ui.Container;

/**
 * A SpanLabel; the stand-in is a plain container.
 */
public class SpanLabel extends Container {
}
