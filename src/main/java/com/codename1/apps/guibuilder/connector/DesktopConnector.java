/*
 * Connects the GUI builder to an IDE through files in the app home directory. An XML file named
 * guibuilder.input has a root element whose attributes name the resource file, project, form, form
 * XML file, output file, Java source file and a running marker. Every operation first calls
 * getProps to get that root element and returns null, false or nothing when there is none. It then
 * reads or writes the file named by the relevant attribute. The resource file and the Java source
 * are cached with their last-modified times and reloaded when the time on disk differs.
 */
package com.codename1.apps.guibuilder.connector;

import com.codename1.apps.guibuilder.GUIBuilder;
import com.codename1.io.FileSystemStorage;
import com.codename1.io.Util;
import com.codename1.ui.util.Resources;
import com.codename1.xml.Element;
import com.codename1.xml.XMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * An IDE connector based on file properties loaded from the input file
 *
 */
public class DesktopConnector extends ClientConnector {
    /**
     * Path of the XML control file; whether it exists is the only thing isAvailable checks.
     */
    private String inputFile = FileSystemStorage.getInstance().getAppHomePath() + "guibuilder.input";
    /**
     * Compared with the input file's modification time in getProps; while the two are equal, the
     * parsed root is reused without parsing again.
     */
    private long lastModified;
    /**
     * Last parsed root element of the input file; it is left in place when parsing fails or the
     * file is gone, so callers then get the earlier tree, or null if none was parsed.
     */
    private Element root;
    private XMLParser parser = new XMLParser();
    /**
     * A null path means the cached Resources must be loaded again on the next getResFile call.
     */
    private String resFilePath;
    private long resFileLastModified;
    private Resources cachedResourcesFile;
    /**
     * The Java source text is cached with its modification time so hasMethodSignature does not
     * read the file on every query.
     */
    private String javaSourceFile;
    private String javaSource;
    private long javaSourceModified;
    
    public DesktopConnector() {
        System.out.println("Connector: " + inputFile);
    }

    /**
     * Loads the resource file on the first call and again whenever its modification time changes.
     * A changed time clears resFilePath and recurses once, so the path is read again from the
     * input XML and onInit fires again. Returns null when there is no parsed root or the resource
     * file cannot be read.
     */
    public Resources getResFile() {
        if (resFilePath == null) {
            Element e = getProps(); 
            if (e == null) {
                return null;
            }
            resFilePath = e.getAttribute("resFile");
            // Notified with the path each time the resource file is loaded, before the file is
            // opened.
            if (GUIBuilder.callback != null) {
                GUIBuilder.callback.onInit(resFilePath);
            }
            // The timestamp is taken before the stream is opened, so a write that lands between
            // the two calls causes one more reload on the next request.
            resFileLastModified = FileSystemStorage.getInstance().getLastModified(resFilePath);
            try {
                try(InputStream is = FileSystemStorage.getInstance().openInputStream(resFilePath)) {
                    cachedResourcesFile = Resources.open(is);
                }
            } catch(IOException err){
                err.printStackTrace();
                return null;
            }
            return cachedResourcesFile;
       } else {
            if (resFileLastModified != FileSystemStorage.getInstance().getLastModified(resFilePath)) {
                resFilePath = null;
            return getResFile();
            }
            return cachedResourcesFile;
        }
    }

    public boolean isAvailable() {
        return FileSystemStorage.getInstance().exists(inputFile);
    }

    /**
     * Returns the cached root while the input file's time matches lastModified, otherwise parses
     * the file again as UTF-8; IOExceptions are printed and the previous root is returned.
     */
    private Element getProps() {
        if (FileSystemStorage.getInstance().exists(inputFile)) {
            if(lastModified == FileSystemStorage.getInstance().getLastModified(inputFile)) {
                return root;
            }
            try(Reader reader = new InputStreamReader( FileSystemStorage.getInstance().openInputStream(inputFile), "UTF-8")) {
                root = parser.parse(reader);
            } catch (IOException err) {
                err.printStackTrace();
            } 
        } 
        return root;
    }

    public String getProjectName() {
        Element e = getProps(); 
        if(e == null) {
            return null;
        }
        return e.getAttribute("name");
    }
    
    public String getFormName() {
        Element e = getProps();
        if(e == null) {
            return null;
        }
        return e.getAttribute("formName");
    }

    /**
     * Reads the whole file named by the file attribute into a buffer sized from the length
     * reported by storage, and decodes it as UTF-8; any IOException is printed and null is
     * returned.
     */
    public String loadForm() {
        Element e = getProps();
        if(e == null) {
            return null;
        }
        String fileName = e.getAttribute("file");
        try {
            try(InputStream fis = FileSystemStorage.getInstance().openInputStream(fileName)) {
                byte[] b = new byte[(int)FileSystemStorage.getInstance().getLength(fileName)];
                Util.readFully(fis, b);
                return new String(b, "UTF-8");
            }
        } catch(IOException err) {
            err.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites the form file with the UTF-8 bytes of formData; a null formData throws
     * NullPointerException from getBytes.
     */
    public void saveForm(String formData) {
        Element e = getProps();
        if(e == null) {
            return;
        }
        String fileName = e.getAttribute("file");
        try {
            try(OutputStream fos = FileSystemStorage.getInstance().openOutputStream(fileName)) {
                fos.write(formData.getBytes("UTF-8"));
            }
        } catch(IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * Tells the IDE which method to open by writing the signature, UTF-8 encoded, to the file
     * named by outputFile, replacing its earlier content.
     */
    public void gotoMethodSignature(String methodSignature) {
        Element e = getProps();
        if(e == null) {
            return;
        }
        String outputFile = e.getAttribute("outputFile");
        try {
            try(OutputStream fos = FileSystemStorage.getInstance().openOutputStream(outputFile)) {
                fos.write(methodSignature.getBytes("UTF-8"));
            }
        } catch(IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * Searches the Java source named by javaFile for the signature as a plain substring. The
     * source is read again only when it has not been loaded yet or when its time on disk differs
     * from the recorded time. For example, a recorded time of 1000 and a disk time of 1200 cause a
     * reload, while equal times reuse the cached text.
     */
    public boolean hasMethodSignature(String methodSignature) {
        Element e = getProps();
        if(e == null) {
            return false;
        }
        javaSourceFile = e.getAttribute("javaFile");
        long modified = FileSystemStorage.getInstance().getLastModified(javaSourceFile);
        if(javaSource == null || modified != javaSourceModified) {
            javaSourceModified = modified;
            try {
                try(InputStream fis = FileSystemStorage.getInstance().openInputStream(javaSourceFile)) {
                    byte[] b = new byte[(int)FileSystemStorage.getInstance().getLength(javaSourceFile)];
                    Util.readFully(fis, b);
                    javaSource = new String(b, "UTF-8");
                }
            } catch(IOException err) {
                err.printStackTrace();
            }
        }
        // Returns false when no source text could ever be loaded.
        return javaSource != null && javaSource.indexOf(methodSignature) > -1;
    }

    /**
     * Unloads by deleting the file named by the running attribute, when that attribute is present
     * and the file exists; no cached state here is cleared.
     */
    public void exit() {
        Element e = getProps();
        if(e == null) {
            return;
        }
        String f = e.getAttribute("running");
        if(f != null && FileSystemStorage.getInstance().exists(f)) {
            FileSystemStorage.getInstance().delete(f);
        }
    }
    
}
