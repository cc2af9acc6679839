/* Stand-in for the UI framework's ComboBox (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * A list shown as one picked line; the stand-in shows all the lines.
 */
public class ComboBox extends List {
}
