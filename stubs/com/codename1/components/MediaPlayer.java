/* Stand-in for the UI framework's MediaPlayer (the framework is the maker's and is not part of this repo). */
package com.codename1.components;

import com.codename1.ui.Container;

/**
 * A MediaPlayer; the stand-in is a plain container.
 */
public class MediaPlayer extends Container {
}
