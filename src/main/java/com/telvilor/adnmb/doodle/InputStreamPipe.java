/*
 * Lets callers obtain, open, close and release an InputStream source.
 */
package com.telvilor.adnmb.doodle;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamPipe {
    void obtain();

    void release();

    void close();

    InputStream open() throws IOException;
}
