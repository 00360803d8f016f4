/*
 * Turns an image URL into a readable stream or a local file, using a 50 MiB DiskLruCache when one
 * can be opened. getImgIS reads the cached entry first. On a miss it downloads through the shared
 * OkHttp client straight into a cache editor, commits, and reads the entry back. When the cache
 * could not be created it opens a plain HttpURLConnection instead. getImgFile drains that stream
 * into a temp file in the app cache directory, named after the URL's extension.
 */
package com.telvilor.adnmb.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Request;
import okhttp3.Response;

public class ImageFileLoader {

    private static final String TAG = "ImageFileLoader";

    /**
     * Null when the cache could not be opened; every cache path then returns null.
     */
    private DiskLruCache diskLruCache;
    /**
     * Only false sends getImgIS to the uncached HttpURLConnection fallback.
     */
    private boolean mIsDiskLruCacheCreated = false;
    /**
     * 50 MiB, i.e. 52,428,800 bytes; also the free space the cache directory must exceed before
     * the cache is opened.
     */
    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 50;
    private static final int DISK_CACHE_INDEX = 0;
    private static final int IO_BUFFER_SIZE = 8 * 1024;

    private Context context;

    private ImageFileLoader(Context context) {
        this.context = context.getApplicationContext();
        File diskCacheDir = getDiskCacheDir(this.context, "img_cache");
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        // With 50 MiB or less of usable space the cache stays unopened, so loads go straight to
        // the network. The cache uses app version 1 and one value per entry, read and written at
        // DISK_CACHE_INDEX.
        if (getUsableSpace(diskCacheDir) > DISK_CACHE_SIZE) {
            try {
                diskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, DISK_CACHE_SIZE);
                mIsDiskLruCacheCreated = true;
            } catch (IOException e) {
                // An open failure leaves the flag false, which enables the direct-download
                // fallback.
                e.printStackTrace();
            }
        }
    }

    public static ImageFileLoader build(Context context) {
        return new ImageFileLoader(context);
    }

    /**
     * Returns the temp file holding the image, or null for an empty URL, an unobtainable stream or
     * a failed copy.
     */
    public File getImgFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[] list = url.split("\\.");
        String end = list[list.length - 1];
        // getTempFile deletes any existing file of that name, so each call with the same extension
        // replaces the previous result.
        File tempFile = getTempFile(context, end);
        FileOutputStream out = null;
        InputStream in = getImgIS(url);
        if (in != null) {
            try {
                out = new FileOutputStream(tempFile);
                byte[] buf = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = in.read(buf)) != -1) {
                    out.write(buf, 0, bytesRead);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A partly written file is no image.
                tempFile.delete();
                tempFile = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            return null;
        }
        return tempFile;
    }

    /**
     * Returns an open stream the caller must close, or null. A cache hit avoids any network call;
     * a miss downloads into the cache; only when no cache exists is the uncached fallback tried.
     * With a cache present, a failed download yields null rather than the fallback.
     */
    public InputStream getImgIS(String url) {
        InputStream inputStream = null;
        try {
            inputStream = loadImgISFromDiskCache(url);
            if (inputStream != null) {
                return inputStream;
            }
            inputStream = loadImgISFromHttp(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream == null && !mIsDiskLruCacheCreated) {
            inputStream = downloadImgFromUrl(url);
        }
        return inputStream;
    }

    private InputStream loadImgISFromDiskCache(String url) throws IOException {
        if (diskLruCache == null) {
            return null;
        }
        InputStream inputStream = null;
        // Keys are the decimal text of url.hashCode(), which may be negative, e.g. "-42";
        // loadImgISFromHttp builds the same key so its write can be read back here.
        String key = String.valueOf(url.hashCode());
        // A null snapshot means there is no committed entry for the key.
        DiskLruCache.Snapshot snapShot = diskLruCache.get(key);
        if (snapShot != null) {
            inputStream = snapShot.getInputStream(DISK_CACHE_INDEX);
        }
        return inputStream;
    }

    private InputStream loadImgISFromHttp(String url) throws IOException {
        if (diskLruCache == null) {
            return null;
        }
        String key = String.valueOf(url.hashCode());
        // edit returns null while another editor holds the key; the download is then skipped and
        // the method only tries a cache read.
        DiskLruCache.Editor editor = diskLruCache.edit(key);
        if (editor != null) {
            OutputStream outputStream = editor.newOutputStream((DISK_CACHE_INDEX));
            // downloadUrlToStream closes the editor's stream in its finally block before this
            // commit or abort runs.
            if (downloadUrlToStream(url, outputStream)) {
                editor.commit();
            } else {
                editor.abort();
            }
        }
        return loadImgISFromDiskCache(url);
    }

    /**
     * Returns true only when the whole body of a successful response was copied; an error status
     * or an IOException is reported as false.
     */
    private boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        Response response = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            final Request request = new Request.Builder()
                    .url(urlString)
                    .build();
            response = HttpClient.getInstance().getClient().newCall(request).execute();
            // An error status is a failed download: its body is no image and is not cached.
            if (!response.isSuccessful()) {
                return false;
            }
            in = new BufferedInputStream(response.body().byteStream(),
                    IO_BUFFER_SIZE);
            out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);
            int b;
            // Copies byte by byte; both streams are wrapped in 8 KiB buffers, so this does not
            // reach the socket or disk once per byte.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (final IOException e) {
            // download failed, reported to the caller as false
        } finally {
            // Closing out flushes the buffer into the cache editor's stream; this happens before
            // the caller commits.
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            if (response != null) {
                IOUtils.closeQuietly(response.body());
            }
        }
        return false;
    }

    /**
     * Uncached path, used only when the disk cache is absent; returns the connection's buffered
     * body stream, or null on any IOException.
     */
    private InputStream downloadImgFromUrl(String urlString) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            inputStream = in;
        } catch (final IOException e) {
            // fall through and return null
        } finally {
            // The connection stays open while the caller reads the returned stream.
            if (urlConnection != null && inputStream == null) {
                urlConnection.disconnect();
            }
        }
        return inputStream;
    }

    /**
     * Uses the external cache directory when external storage is mounted, else the internal one;
     * e.g. uniqueName "img_cache" becomes <cache>/img_cache.
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public File getTempFile(Context context, String end) {
        final String cachePath;
        File outputImage;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        outputImage = new File(cachePath + File.separator + "temp" + "." + end);
        if (outputImage.exists()) {
            outputImage.delete();
        }
        return outputImage;
    }

    /**
     * Bytes available to this app on the file's volume; the constructor compares this against
     * DISK_CACHE_SIZE.
     */
    private long getUsableSpace(File file) {
        return file.getUsableSpace();
    }
}
