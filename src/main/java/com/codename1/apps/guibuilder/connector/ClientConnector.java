package com.codename1.apps.guibuilder.connector;

import com.codename1.ui.util.Resources;

/**
 * This abstract class encapsulates the GUI builder communication with IDEs
 *
 */
public abstract class ClientConnector {
    /**
     * Created lazily on the first getConnector call and then reused; the array order is the order
     * in which connectors are tried.
     */
    private static ClientConnector[] connectors;

    protected ClientConnector() {
    }

    /**
     * Returns the first connector whose isAvailable is true, checked again on every call, or null
     * when none is available, so callers must handle null.
     */
    public static ClientConnector getConnector() {
        if(connectors == null) {
            connectors = new ClientConnector[] {
                new DesktopConnector()
            };
        }
        for (ClientConnector c : connectors) {
            if(c.isAvailable()) {
                return c;
            }
        }
        return null;
    }

    /**
     * The res file associated with this form
     * @return A resources containing the serialized UI and resources for this form
     */
    public abstract Resources getResFile();
    
    /**
     * The name of the project being created
     * @return the project name
     */
    public abstract String getProjectName();
    
    /**
     * Generally the name of the primary form to initialize
     * @return the name of the primary initialized form
     */
    public abstract String getFormName();

    /**
     * Loads the XML for the form
     * @return the XML for the form to implement
     */
    public abstract String loadForm();
    
    /**
     * Saves the XML for the form
     * @param formData the XML for the form to implement
     */
    public abstract void saveForm(String formData);
    
    /**
     * Starts editing the method described by the given signature
     * @param methodSignature signature of the method to edit
     */
    public abstract void gotoMethodSignature(String methodSignature);
    
    /**
     * Returns true if the method with the given signature exists, false otherwise.
     * @param methodSignature signature of the method to edit
     */
    public abstract boolean hasMethodSignature(String methodSignature);
    
    /**
     * Invoke to check if the connector is available generally will be coupled with an InputStream 
     * @return true if it is connected to an IDE, false otherwise
     */
    public abstract boolean isAvailable();
    
    /**
     * Unloads the GUI builder without any changes
     */
    public abstract void exit();
}
