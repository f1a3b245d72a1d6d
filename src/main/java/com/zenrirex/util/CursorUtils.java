package com.zenrirex.util;

import java.io.Closeable;

/**
 * Closes cursors, streams and readers without throwing.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    /**
     * Null-safe; exceptions from close are ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
