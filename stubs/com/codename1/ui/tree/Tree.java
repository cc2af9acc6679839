/* Stand-in for the UI framework's Tree (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.tree;

import com.codename1.ui.Container;

/**
 * A tree view; the stand-in shows no nodes.
 */
public class Tree extends Container {
}
