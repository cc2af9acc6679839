package com.codename1.apps.guibuilder;

import com.codename1.ui.Launcher;
import com.codename1.ui.UiDriver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * One app home for all the tests, since the connector keeps the one it found first, with a
 * guibuilder.input naming files in it.
 */
class Home {
    static final File DIR;
    private static long stamp = System.currentTimeMillis() - 1000000;

    static {
        try {
            DIR = Files.createTempDirectory("guibuilder").toFile();
        } catch(IOException err) {
            throw new RuntimeException(err);
        }
        System.setProperty("app.home", DIR.getPath());
        UiDriver.quiet();
    }

    static File file(String name) {
        return new File(DIR, name);
    }

    /**
     * Writes the file with a modification time of its own, so the connector sees each change.
     */
    static File write(String name, byte[] data) throws IOException {
        File f = file(name);
        try(FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        stamp += 5000;
        f.setLastModified(stamp);
        return f;
    }

    static File write(String name, String text) throws IOException {
        return write(name, text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Writes guibuilder.input, the form, the app's Java file, a resource file with the images
     * red.png and blue.png, and the running marker.
     */
    static void setUp(String form, String java) throws IOException {
        if(!file("theme.res").exists()) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try(ZipOutputStream z = new ZipOutputStream(zip)) {
                for(String n : new String[] {"red.png", "blue.png"}) {
                    z.putNextEntry(new ZipEntry(n));
                    ImageIO.write(new BufferedImage(n.length() * 2, 8, BufferedImage.TYPE_INT_RGB), "png", z);
                }
            }
            write("theme.res", zip.toByteArray());
        }
        write("Main.gui", form);
        write("Main.java", java);
        write("running", "");
        file("output.txt").delete();
        write("guibuilder.input", "<input name=\"Demo\" formName=\"Main\" file=\"" + file("Main.gui") + "\" resFile=\""
                + file("theme.res") + "\" javaFile=\"" + file("Main.java") + "\" outputFile=\"" + file("output.txt")
                + "\" running=\"" + file("running") + "\" />");
    }

    /**
     * Writes the files and starts the program as the launcher does.
     */
    static void start(String form) throws IOException {
        setUp(form, "class Main {}");
        Launcher.start("com.codename1.apps.guibuilder.GUIBuilder");
    }

    /**
     * A form element with the given layout attributes and children.
     */
    static String form(String layout, String children) {
        return "<component type=\"Form\" " + layout + ">" + children + "</component>";
    }
}
