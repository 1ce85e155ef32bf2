package ru.tinkoff.core.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers of the core library.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Closes the stream if there is one, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
