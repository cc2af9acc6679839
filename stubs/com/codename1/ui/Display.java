/* Stand-in for the UI framework's Display (the framework is the maker's and is not part of this repo). */
package com.codename1.ui;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

/**
 * The one display: a screen of a fixed size, the current form, and an event thread that runs
 * what is handed to it in order. A modal dialog keeps that thread handling events until the
 * dialog is disposed. With no renderer, showing a form prints it as text.
 */
public class Display {
    public static final int PICKER_TYPE_STRINGS = 4;

    static Display instance = new Display();
    static PrintStream out = System.out;

    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();
    private final Thread edt = new Thread(() -> loop(() -> false), "EDT");
    private boolean idle;
    private boolean exited;
    private Form current;

    Display() {
        edt.setDaemon(true);
        edt.start();
    }

    public static Display getInstance() {
        return instance;
    }

    public Form getCurrent() {
        return current;
    }

    void setCurrent(Form f) {
        current = f;
        f.setX(0);
        f.setY(0);
        f.setWidth(getDisplayWidth());
        f.setHeight(getDisplayHeight());
        f.layoutContainer();
        print();
    }

    public int getDisplayWidth() {
        return 800;
    }

    public int getDisplayHeight() {
        return 700;
    }

    /**
     * The desktop host has no native picker.
     */
    public boolean isNativePickerTypeSupported(int type) {
        return false;
    }

    /**
     * Runs the task on the event thread after what is already waiting there.
     */
    public synchronized void callSerially(Runnable r) {
        queue.add(r);
        notifyAll();
    }

    /**
     * Stops the event thread; the launcher then ends.
     */
    public synchronized void exitApplication() {
        exited = true;
        notifyAll();
    }

    synchronized boolean isExited() {
        return exited;
    }

    synchronized void wake() {
        notifyAll();
    }

    /**
     * Handles events until done gives true: on the event thread by running them, elsewhere by
     * waiting.
     */
    void runModal(BooleanSupplier done) {
        if(Thread.currentThread() == edt) {
            loop(done);
        } else {
            synchronized(this) {
                while(!done.getAsBoolean() && !exited) {
                    try {
                        wait();
                    } catch(InterruptedException err) {
                        return;
                    }
                }
            }
        }
    }

    private void loop(BooleanSupplier done) {
        while(true) {
            Runnable r;
            synchronized(this) {
                while(!exited && !done.getAsBoolean() && queue.isEmpty()) {
                    idle = true;
                    notifyAll();
                    try {
                        wait();
                    } catch(InterruptedException err) {
                        return;
                    }
                }
                idle = false;
                if(exited || done.getAsBoolean()) {
                    return;
                }
                r = queue.removeFirst();
            }
            try {
                r.run();
            } catch(Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Waits until the event thread has nothing left to do or the application exited.
     */
    synchronized void waitIdle() {
        while(!exited && !(idle && queue.isEmpty())) {
            try {
                wait();
            } catch(InterruptedException err) {
                return;
            }
        }
    }

    /**
     * Prints the current form: its title, then one line per visible component with its class,
     * name, text and bounds on the screen, indented by depth.
     */
    void print() {
        if(current == null) {
            return;
        }
        StringBuilder b = new StringBuilder();
        b.append("=== ").append(current instanceof Dialog ? "Dialog" : "Form").append(": ").append(current.getTitle()).append('\n');
        print(current, "", b);
        if(current.overlay != null) {
            print(current.overlay, "", b);
        }
        out.print(b);
        out.flush();
    }

    private void print(Component c, String indent, StringBuilder b) {
        if(!c.isVisible()) {
            return;
        }
        b.append(indent).append(c.getClass().getSimpleName());
        if(c.getName() != null) {
            b.append(" name=").append(c.getName());
        }
        String d = c.describe();
        if(d != null && d.length() > 0) {
            b.append(" \"").append(d).append('"');
        }
        b.append(" @").append(c.getAbsoluteX()).append(',').append(c.getAbsoluteY()).append(' ').append(c.getWidth()).append('x').append(c.getHeight()).append('\n');
        if(c instanceof Container) {
            for(Component child : (Container)c) {
                print(child, indent + "  ", b);
            }
        }
    }
}
