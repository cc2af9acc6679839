/* Stand-in for the UI framework's desktop host (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts an app the way the framework's host does and hands it the user's input, one line at a
 * time: press X Y, drag X Y, release X Y (pointer events on the screen), text SOME TEXT (typed into
 * the text field pressed last, then Done) and print (prints the screen). The app's class is the
 * first argument, the GUI builder by default. Exiting the app, or the end of the input, ends it.
 */
public class Launcher {
    /**
     * Starts the app and reads commands from standard input.
     */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "com.codename1.apps.guibuilder.GUIBuilder");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while(isRunning() && (line = in.readLine()) != null) {
            handle(line);
        }
    }

    /**
     * Creates the app's main class on a new display and calls init and start on the event thread.
     */
    public static void start(String mainClass) {
        Display.instance = new Display();
        Display.instance.callSerially(() -> {
            try {
                Object app = Class.forName(mainClass).getDeclaredConstructor().newInstance();
                app.getClass().getMethod("init", Object.class).invoke(app, (Object)null);
                app.getClass().getMethod("start").invoke(app);
            } catch(ReflectiveOperationException err) {
                throw new RuntimeException(err);
            }
        });
        Display.instance.waitIdle();
    }

    /**
     * True until the app exits.
     */
    public static boolean isRunning() {
        return !Display.instance.isExited();
    }

    /**
     * Hands one line of input to the app and waits until it has acted on it.
     */
    public static void handle(String line) {
        String[] w = line.trim().split("\\s+", 2);
        Display d = Display.instance;
        switch(w[0]) {
            case "press":
            case "drag":
            case "release": {
                String[] xy = w[1].trim().split("\\s+");
                int x = Integer.parseInt(xy[0]);
                int y = Integer.parseInt(xy[1]);
                d.callSerially(() -> {
                    Form f = d.getCurrent();
                    if(w[0].equals("press")) {
                        f.pointerPressed(x, y);
                    } else if(w[0].equals("drag")) {
                        f.pointerDragged(x, y);
                    } else {
                        f.pointerReleased(x, y);
                    }
                });
                break;
            }
            case "text":
                d.callSerially(() -> {
                    TextArea t = d.getCurrent().editing;
                    if(t != null) {
                        t.setText(w.length > 1 ? w[1] : "");
                        t.fireDone();
                    }
                });
                break;
            case "print":
                d.callSerially(() -> d.print());
                break;
            case "":
                break;
            default:
                System.out.println("Unknown input: " + line);
        }
        d.waitIdle();
    }
}
