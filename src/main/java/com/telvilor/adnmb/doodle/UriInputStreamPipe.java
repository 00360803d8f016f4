/*
 * Opens a content or file Uri through the ContentResolver for code that reads the same source more
 * than once, as BitmapUtils does. Only the most recent stream is kept, so close() can end it.
 * obtain and release do nothing here.
 */
package com.telvilor.adnmb.doodle;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStreamPipe over a content (or file) Uri, opened through the ContentResolver. Each open()
 * gives a fresh stream; close() closes the one opened last.
 */
public class UriInputStreamPipe implements InputStreamPipe {

    private final Context mContext;
    private final Uri mUri;
    private InputStream mStream;

    public UriInputStreamPipe(Context context, Uri uri) {
        // The application context is kept so the pipe does not hold on to a shorter-lived context
        // passed in.
        mContext = context.getApplicationContext();
        mUri = uri;
    }

    @Override
    public void obtain() {
    }

    @Override
    public void release() {
    }

    @Override
    public InputStream open() throws IOException {
        // A stream left open by a previous open() is closed first.
        close();
        InputStream is = mContext.getContentResolver().openInputStream(mUri);
        if (is == null) {
            // Turns a null from the resolver into an IOException for callers.
            throw new FileNotFoundException("Can't open " + mUri);
        }
        mStream = is;
        return is;
    }

    @Override
    public void close() {
        if (mStream != null) {
            try {
                mStream.close();
            } catch (IOException ignore) {
            }
            // Nulling the field makes a second close(), like the one in BitmapUtils' finally
            // block, do nothing.
            mStream = null;
        }
    }
}
