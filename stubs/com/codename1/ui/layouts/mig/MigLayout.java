/* Stand-in for the UI framework's MigLayout (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.layouts.mig;

import com.codename1.ui.layouts.Layout;

/**
 * Only its type is used here.
 */
public abstract class MigLayout extends Layout {
}
