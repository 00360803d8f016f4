package com.telvilor.adnmb.tools;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// Uris for the app's own files, through the FileProvider the manifest declares
 * (paths in res/xml/file_paths.xml).
 */
public class FileProviderHelper {
    public static final String AUTHORITY = "com.telvilor.adnmb.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside its configured
        // paths.
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
