/* Stand-in for the UI framework's DataChangedListener (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.events;

/**
 * Told when data such as a text changes.
 */
public interface DataChangedListener {
    void dataChanged(int type, int index);
}
