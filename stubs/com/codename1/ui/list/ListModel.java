/* Stand-in for the UI framework's ListModel (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.list;

/**
 * The items a list shows.
 */
public interface ListModel {
    Object getItemAt(int index);

    int getSize();
}
