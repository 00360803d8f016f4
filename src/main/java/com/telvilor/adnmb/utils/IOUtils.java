/*
 * A one-method wrapper that forwards to commons-io, so app code can close streams without its own
 * try-catch.
 */
package com.telvilor.adnmb.utils;

import java.io.Closeable;

/**
 * The app's own name for closing streams; the work is done by commons-io, which the network code
 * already uses directly.
 */
public class IOUtils {

    /**
     * Closes the stream, reader or socket if it is not null and ignores any error while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        org.apache.commons.io.IOUtils.closeQuietly(closeable);
    }
}
