/* Stand-in for the UI framework's LazyValue (the framework is the maker's and is not part of this repo). */
package com.codename1.util;

/**
 * A value worked out when asked for, from the given arguments.
 */
public interface LazyValue<T> {
    T get(Object... args);
}
