/* Stand-in for the UI framework's ActionListener (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.events;

/**
 * Told of an action.
 */
public interface ActionListener {
    void actionPerformed(ActionEvent evt);
}
