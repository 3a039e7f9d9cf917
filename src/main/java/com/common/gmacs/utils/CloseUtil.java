package com.common.gmacs.utils;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams, and drops what closing throws. */
public class CloseUtil {
    /**
     * A null argument does nothing. Only IOException is dropped; other exceptions still propagate.
     */
    public static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static void closeQuietly(Closeable c) {
        close(c);
    }
}
