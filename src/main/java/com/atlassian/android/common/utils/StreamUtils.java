/*
 * Closes resources without making callers handle a failing close.
 */
package com.atlassian.android.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for streams and other closeable resources.
 */
public final class StreamUtils {

    /**
     * Closes the resource, ignoring a null one and any IOException from close().
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; a RuntimeException from close() still reaches the
            // caller.
            closeable.close();
        } catch (IOException ignored) {
            // nothing useful can be done when closing fails
        }
    }

    private StreamUtils() {
        // Unused
    }
}
