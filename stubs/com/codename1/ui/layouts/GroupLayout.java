/* Stand-in for the UI framework's GroupLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts;

/**
 * Only its type is used here.
 */
public abstract class GroupLayout extends Layout {
}
