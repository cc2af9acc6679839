/* Stand-in for the UI framework's GridBagLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

/**
 * Only its type is used here.
 */
public abstract class GridBagLayout extends Layout {
}
