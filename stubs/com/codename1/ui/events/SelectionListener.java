/* Stand-in for the UI framework's SelectionListener (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.events;

/**
 * Told when a selection moves.
 */
public interface SelectionListener {
    void selectionChanged(int oldSelected, int newSelected);
}
