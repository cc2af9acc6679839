/* Stand-in for the UI framework's Label (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import com.codename1.ui.geom.Dimension;

/**
 * A text and an icon, side by side.
 */
public class Label extends Component {
    private String text = "";
    private Image icon;

    public Label() {
    }

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    protected Dimension calcPreferredSize() {
        Font f = getStyle().getFont();
        int w = f.stringWidth(text);
        int h = f.getHeight();
        if(icon != null) {
            w += icon.getWidth() + (w > 0 ? 2 : 0);
            h = Math.max(h, icon.getHeight());
        }
        return new Dimension(w, h);
    }

    String describe() {
        return icon == null ? text : text + " [icon " + icon.getWidth() + "x" + icon.getHeight() + "]";
    }
}
