/* Stand-in for the UI framework's AutoCompleteTextField (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * A text field; the stand-in offers no completions.
 */
public class AutoCompleteTextField extends TextField {
}
