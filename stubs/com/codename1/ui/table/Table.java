/* Stand-in for the UI framework's Table (the framework is the maker's and is not part of this repo). */
package com.codename1.ui.table;

import com.codename1.ui.Container;

/**
 * A table whose column names and cells are custom properties.
 */
public class Table extends Container {
    public String[] getPropertyNames() {
        return new String[] {"columnNames", "data"};
    }

    public Class[] getPropertyTypes() {
        return new Class[] {String[].class, String[][].class};
    }
}
