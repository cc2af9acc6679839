package com.codename1.ui;

import java.util.ArrayList;

/**
 * Drives the program through the launcher's input, as a user does, and reads the screen.
 */
public class UiDriver {
    /**
     * Stops the screen from being printed while the tests run.
     */
    public static void quiet() {
        Display.out = new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
            }
        });
    }

    /**
     * The current form or dialog.
     */
    public static Form current() {
        return Display.getInstance().getCurrent();
    }

    /**
     * The components of the screen, a panel over the form included, depth first.
     */
    public static java.util.List<Component> all() {
        ArrayList<Component> l = new ArrayList<Component>();
        collect(current(), l);
        if(current().overlay != null) {
            collect(current().overlay, l);
        }
        return l;
    }

    private static void collect(Component c, java.util.List<Component> l) {
        if(c.isVisible()) {
            l.add(c);
            if(c instanceof Container) {
                for(Component child : (Container)c) {
                    collect(child, l);
                }
            }
        }
    }

    /**
     * The first component on the screen showing the text, or else the first whose text starts with it.
     */
    public static Component find(String text) {
        Component start = null;
        for(Component c : all()) {
            String d = c.describe();
            d = d == null ? "" : d.replaceFirst("^[\\[(][ x*][\\])] ", "");
            if(d.equals(text)) {
                return c;
            }
            start = start == null && d.startsWith(text) ? c : start;
        }
        if(start == null) {
            StringBuilder b = new StringBuilder();
            for(Component c : all()) {
                b.append(c.getClass().getSimpleName()).append(' ').append(c.describe()).append('\n');
            }
            throw new AssertionError("Not on the screen: " + text + "\n" + b);
        }
        return start;
    }

    /**
     * The component that follows the one showing the text, such as the field after its label.
     */
    public static Component after(String text) {
        java.util.List<Component> l = all();
        return l.get(l.indexOf(find(text)) + 1);
    }

    /**
     * Clicks the field that follows the label and types into it.
     */
    public static void typeAfter(String label, String text) {
        click(after(label));
        input("text " + text);
    }

    /**
     * Clicks the first text field on the screen and types into it.
     */
    public static void typeFirst(String text) {
        for(Component c : all()) {
            if(c instanceof TextArea) {
                click(c);
                input("text " + text);
                return;
            }
        }
        throw new AssertionError("No text field");
    }

    public static void input(String line) {
        Launcher.handle(line);
    }

    public static void click(int x, int y) {
        input("press " + x + " " + y);
        input("release " + x + " " + y);
    }

    public static void click(Component c) {
        click(c.getAbsoluteX() + c.getWidth() / 2, c.getAbsoluteY() + c.getHeight() / 2);
    }

    /**
     * Clicks the component showing the text.
     */
    public static void click(String text) {
        click(find(text));
    }

    public static void drag(int x1, int y1, int x2, int y2) {
        input("press " + x1 + " " + y1);
        input("drag " + x2 + " " + y2);
        input("release " + x2 + " " + y2);
    }
}
