/*
 * Drains an HTTP connection's response body into a String.
 */
package com.calnerel.f;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class Reader {

    /**
     * Reads the whole response body as UTF-8. For an error status (400 and above) the error body
     * is read; a response without a body gives "".
     */
    public static String readString(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request if it has not been sent yet. getErrorStream can return
        // null when the server sent no error body, which is handled below.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads in 4 KB chunks until end of stream, so the whole body is held in memory.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once at the end avoids splitting a multi-byte UTF-8 character across chunk
            // boundaries.
            return out.toString("UTF-8");
        } finally {
            // Closes the stream whether reading succeeds or throws. Any IOException still reaches
            // the caller.
            in.close();
        }
    }
}
