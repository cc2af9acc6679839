/* Stand-in for the UI framework's BrowserComponent (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

/**
 * A web view; the stand-in shows nothing in it.
 */
public class BrowserComponent extends Container {
}
