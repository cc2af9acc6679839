/* Stand-in for the UI framework's ListCellRenderer (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.list;

/**
 * Draws the items of a list; only its type is used here.
 */
public interface ListCellRenderer {
}
