/*
 * Wraps MediaStore and file calls for images in shared storage: it creates Pictures or DCIM
 * entries by relative path, asks for a media scan of a plain file, deletes by Uri and resolves a
 * Uri back to a filesystem path. Each method is static and keeps no state; the Uri-based calls go
 * through the application context's ContentResolver.
 */
package com.telvilor.adnmb.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Set;

public class MediaStoreHelper {
    private static final String TAG = "MediaStoreHelper";

    /**
     * Inserts a row under Pictures/<folderName> and returns its Uri, or null if the insert fails.
     * mimeType must be a MIME string like "image/jpeg".
     * RELATIVE_PATH needs API 29.
     */
    public static Uri generatePictureUri(Context context, String folderName, String fileName, String mimeType) {
        // E.g. folderName "X" gives the relative path "Pictures/X".
        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + folderName;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        return context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Same as generatePictureUri, but under DCIM/<folderName>.
     */
    public static Uri generateDcimUri(Context context, String folderName, String fileName, String mimeType) {
        String relativePath = Environment.DIRECTORY_DCIM + File.separator + folderName;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        return context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Does nothing for a null or missing file; otherwise asks the media scanner, by broadcast, to
     * index the file's path.
     */
    public static void galleryAddPicIfNeeded(Context context, File file) {
        if (file != null && file.exists()) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    public static void deleteFileByUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }

        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } else {
            context.getApplicationContext().getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Reads the DATA column of the first row. Returns null when the Uri is null, when the query
     * gives no cursor or no rows, or when the column is absent. The cursor is closed whenever one
     * was returned.
     */
    public static String getMediaFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;
        Cursor cursor = context.getApplicationContext().getContentResolver().query(
                uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex != -1) {
                    path = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return path;
    }

    public static void showAllVolume(Context context) {
        Set<String> volumeNames = MediaStore.getExternalVolumeNames(context);
        for (String volumeName : volumeNames) {
        }
    }
}
