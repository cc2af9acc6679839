/* Stand-in for the UI framework's Util (the framework is the maker's and is not part of this repo). */
package com.codename1.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream and array helpers.
 */
public class Util {
    /**
     * Fills the whole array from the stream; a stream that ends first is an error.
     */
    public static void readFully(InputStream in, byte[] b) throws IOException {
        int off = 0;
        while(off < b.length) {
            int n = in.read(b, off, b.length - off);
            if(n < 0) {
                throw new EOFException();
            }
            off += n;
        }
    }

    /**
     * Copies source into the one shorter destination, leaving out the first occurrence of o.
     */
    public static void removeObjectAtOffset(Object[] source, Object[] dest, Object o) {
        int off = 0;
        boolean removed = false;
        for(Object current : source) {
            if(!removed && current == o) {
                removed = true;
            } else {
                dest[off++] = current;
            }
        }
    }

    /**
     * Copies source into the one longer destination with o inserted at the offset.
     */
    public static void insertObjectAtOffset(Object[] source, Object[] dest, int offset, Object o) {
        System.arraycopy(source, 0, dest, 0, offset);
        dest[offset] = o;
        System.arraycopy(source, offset, dest, offset + 1, source.length - offset);
    }
}
