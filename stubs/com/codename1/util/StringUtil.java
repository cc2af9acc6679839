/* Stand-in for the UI framework's StringUtil (the framework is the maker's and is not part of this repo). */
package com.codename1.util;

/**
 * String helpers.
 */
public class StringUtil {
    /**
     * Replaces every occurrence of pattern.
     */
    public static String replaceAll(String source, String pattern, String replace) {
        return source.replace(pattern, replace);
    }
}
