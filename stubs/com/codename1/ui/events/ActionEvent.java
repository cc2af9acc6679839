/* Stand-in for the UI framework's ActionEvent (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.events;

/**
 * An event from a source at a point, which a listener may consume.
 */
public class ActionEvent {
    private final Object source;
    private final int x;
    private final int y;
    private boolean consumed;

    public ActionEvent(Object source, int x, int y) {
        this.source = source;
        this.x = x;
        this.y = y;
    }

    public Object getSource() {
        return source;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
