/* Stand-in for the UI framework's Callback (the framework is the maker's and is not part of this repo). */
package com.codename1.util;

/**
 * Told of a result or of an error.
 */
public interface Callback<T> {
    void onSucess(T value);

    void onError(Object sender, Throwable err, int errorCode, String errorMessage);
}
