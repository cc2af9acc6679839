/* Stand-in for the UI framework's CaseInsensitiveOrder (the framework is the maker's and is not part of this repo). */
package com.codename1.util;

import java.util.Comparator;

/**
 * Orders strings ignoring case.
 */
public class CaseInsensitiveOrder implements Comparator<String> {
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
