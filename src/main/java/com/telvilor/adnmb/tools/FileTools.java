/*
 * Resolves the app's storage folders and creates them when missing, and reads and writes small
 * text records in them: cookie backups, a feed id, saved main-list data and thread state. The
 * folders live on shared external storage, in app-specific files dirs and in cache dirs. Each
 * folder getter builds a path and runs mkdirs if the folder does not exist yet; several also write
 * an about.txt from a string resource at that moment. Methods that use the static context (MIME
 * lookup, cache dirs, copy, list and thread-state files) need init to run first. Two one-time
 * routines are guarded by Preferences read flags: one moves the cookie backup into Documents
 * through MediaStore, and the other drops a notice into the old root folder.
 */
package com.telvilor.adnmb.tools;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * File and directory helpers.
 */
public class FileTools {

    /**
     * Holds the application context set by init. It is null until then, so getMimeType,
     * getCacheDir, copy and the list and thread-state methods throw NullPointerException if called
     * earlier.
     */
    private static Context context;
    private static final String TAG = "FileTools";

    // Folder to save multi usage files
    public static final String FOLDER_NAME_ROOT = "adnmb";
    // Folder to save doodles
    public static final String FOLDER_NAME_DOODLES = "adnmb_doodles";
    // Folder to save camera photos
    public static final String FOLDER_NAME_CAMERA = "adnmb_camera";
    // Folder for feed data
    private static final String FOLDER_NAME_FEED = "feed";
    // Folder for cookie
    private static final String FOLDER_NAME_COOKIE = "cookie";
    // Folder to save images
    private static final String FOLDER_NAME_IMAGE_SAVE = "adnmb_image";
    // Folder to save pictures
    private static final String FOLDER_NAME_PICTURES = "adnmb_pictures";
    // Txt file to explain the usage of rootFolder.
    private static final String FILE_NAME_FOLDER_USAGE_DECLARE = "about.txt";
    // Records the feed_id locally
    private static final String FILE_NAME_FEED_ID = "feed_id";
    // Records the cookie locally
    public static final String FILE_NAME_COOKIE_BACKUP = "cookie";
    // Records the main list data
    private static final String FILE_NAME_BACKUP_MAINACTIVITY_LISTVIEW = "main_list_data";
    // Cache folder for compressed images
    private static final String DIR_CACHE_COMPRESS_IMG = "compress_image";

    // 4KB
    private static final int BUFFER_SIZE = 4096;

    /**
     * Stores the application-wide context rather than the one passed in, so the static field does
     * not hold on to a shorter-lived context.
     */
    public static void init(Context context) {
        FileTools.context = context.getApplicationContext();
    }

    /**
     * Create the rootFolder and usage declare if necessary.
     *
     * @return the rootFolder  /adnmb
     */
    public static File getAppStorageDir() {
        // The result is <external storage root>/adnmb. The other adnmb subfolder getters call this
        // method, so calling any of them also creates the root folder.
        File storageDir = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME_ROOT);
        //create folder if necessary.
        if (!storageDir.exists()) {
            // about.txt is written only in the call that finds the folder missing, so it appears
            // once per fresh folder. If mkdirs fails, the write throws, the exception is swallowed
            // and the path is still returned.
            storageDir.mkdirs();
            try {
                File folderDeclare = new File(storageDir, FILE_NAME_FOLDER_USAGE_DECLARE);
                //Create folder's explain file to introduce the folder.
                String folderText =
                    App.getInstance().getResources().getString(R.string.folder_declare_adnmb);
                FileOutputStream fos =
                    new FileOutputStream(folderDeclare.getAbsolutePath());
                fos.write(folderText.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }
        // The path is returned even when creation failed, so callers cannot assume the folder
        // exists.
        return storageDir;
    }

    /**
     * @return /adnmb/adnmb_camera
     */
    public static File getCameraSavePath() {
        // The result is adnmb/adnmb_camera under the app root. It is a different folder from
        // getCameraPath, which sits under the public DCIM directory.
        File savePath = new File(getAppStorageDir(), FOLDER_NAME_CAMERA);
        //create folder if necessary.
        if (!savePath.exists()) {
            savePath.mkdirs();
            try {
                File folderDeclare = new File(savePath, FILE_NAME_FOLDER_USAGE_DECLARE);
                //Create folder's explain file to introduce the folder.
                String folderText =
                    App.getInstance().getResources().getString(R.string.folder_declare_adnmb_camera);
                FileOutputStream fos =
                    new FileOutputStream(folderDeclare.getAbsolutePath());
                fos.write(folderText.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }
        return savePath;
    }

    //get /DIRECTORY_PICTURES/adnmb_pictures
    public static File getPictureSavePath() {
        // The Pictures path is built by hand from the storage root, whereas getDoodlePath asks
        // Environment for the public Pictures directory. No about.txt is written for this folder.
        File picturePath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File savePath = new File(picturePath, FOLDER_NAME_PICTURES);
        //create folder if necessary.
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        return savePath;
    }

    public static File getDoodlePath() {
        // The result is <public Pictures>/adnmb_doodles. It is a different folder from
        // getDoodleSavePath, which sits under the app root folder.
        File storageDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File savePath = new File(storageDir, FOLDER_NAME_DOODLES);
        //create folder if necessary.
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        return savePath;
    }

    public static File getCameraPath() {
        // The result is <public DCIM>/adnmb_camera, which is created when missing. No about.txt is
        // written here.
        File storageDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File savePath = new File(storageDir, FOLDER_NAME_CAMERA);
        //create folder if necessary.
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        return savePath;
    }

    /**
     * @return /adnmb/adnmb_image
     */
    public static File getImageSavePath() {
        // The result is adnmb/adnmb_image. Like the other app-root subfolders, it gets an
        // about.txt only when it is first created.
        File savePath = new File(getAppStorageDir(), FOLDER_NAME_IMAGE_SAVE);
        //create folder if necessary.
        if (!savePath.exists()) {
            savePath.mkdirs();
            try {
                File folderDeclare = new File(savePath, FILE_NAME_FOLDER_USAGE_DECLARE);
                //Create folder's explain file to introduce the folder.
                String folderText =
                    App.getInstance().getResources().getString(R.string.folder_declare_adnmb_image);
                FileOutputStream fos =
                    new FileOutputStream(folderDeclare.getAbsoluteFile());
                fos.write(folderText.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }
        return savePath;
    }

    /**
     * @return /adnmb/adnmb_image (relative path)
     */
    public static String getPublicImageSavePath() {
        // Called only for its side effect of creating the folder. The returned string is relative
        // to the storage root, for example "/adnmb/adnmb_image" where the separator is "/".
        getImageSavePath();
        return File.separator + FOLDER_NAME_ROOT + File.separator + FOLDER_NAME_IMAGE_SAVE;
    }

    /**
     * @return /adnmb/feed
     */
    public static File getFeedPath() {
        // The feed folder gets both an about.txt and a .nomedia marker when it is first created.
        File savePath = new File(getAppStorageDir(), FOLDER_NAME_FEED);
        //create folder if necessary.
        if (!savePath.exists()) {
            savePath.mkdirs();
            try {
                File folderDeclare = new File(savePath, FILE_NAME_FOLDER_USAGE_DECLARE);
                //Create folder's explain file to introduce the folder.
                String folderText =
                    App.getInstance().getResources().getString(R.string.folder_declare_feed);
                FileOutputStream fos =
                    new FileOutputStream(folderDeclare.getAbsolutePath());
                fos.write(folderText.getBytes());
                fos.flush();
                fos.close();
                // The .nomedia marker keeps media scanners out of this folder. It is made only in
                // the first-creation pass, and it is skipped if writing about.txt throws.
                File nomedia = new File(savePath, ".nomedia");
                nomedia.createNewFile();
            } catch (Exception e) {
            }
        }
        return savePath;
    }

    public static File getCookiePath() {
        // Cookie backups are kept in <public Documents>/com.telvilor.adnmb.
        // getLegacyCookieBackupPath gives the older adnmb/cookie location, which the migration
        // reads from.
        File savePath = new File(Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            "com.telvilor.adnmb");
        // create folder if not exits
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        return savePath;
    }

    /**
     * Calling this creates the app root folder and its about.txt if they are missing.
     */
    public static File getLegacyCookieBackupPath() {
        File savePath = new File(getAppStorageDir(), FOLDER_NAME_COOKIE);
        // create folder if not exits
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        return savePath;
    }

    public static File getDoodleSavePath() {
        File doodleRootFolder = new File(getAppStorageDir(), FOLDER_NAME_DOODLES);
        //create folder if necessary.
        if (!doodleRootFolder.exists()) {
            doodleRootFolder.mkdirs();
            try {
                File folderDeclare = new File(doodleRootFolder, FILE_NAME_FOLDER_USAGE_DECLARE);
                //Create folder's explain file to introduce the folder.
                String folderText =
                    App.getInstance().getResources().getString(R.string.folder_declare_doodle);
                FileOutputStream fos =
                    new FileOutputStream(folderDeclare.getAbsolutePath());
                fos.write(folderText.getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }
        return doodleRootFolder;
    }

    /**
     * Replaces any earlier backup: the old file is deleted, then the string is written in the
     * platform default charset. On any failure it reports the exception and returns false; a null
     * cookies string fails the same way.
     */
    public static boolean backupCookies(String cookies) {
        try {
            File cookieFolder = getCookiePath();
            File cookieBackup = new File(cookieFolder, FILE_NAME_COOKIE_BACKUP);
            if (cookieBackup.exists()) {
                cookieBackup.delete();
            }
            FileOutputStream fos = new FileOutputStream(cookieBackup);
            fos.write(cookies.getBytes());
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            UmengServiceHelper.reportError(e);
            return false;
        }
    }

    public static boolean isCookieBackupFileExist() {
        return new File(getCookiePath(), FILE_NAME_COOKIE_BACKUP).exists();
    }

    /**
     * Reads only the first line of the backup. It returns null when the file is missing,
     * unreadable, empty or whitespace-only, otherwise the trimmed line; for example, a file
     * holding "  abc\nxyz" gives "abc".
     */
    public static String readCookieBackupFile() {
        File cookieFolder = getCookiePath();
        File cookieBackup = new File(cookieFolder, FILE_NAME_COOKIE_BACKUP);
        if (cookieBackup.exists()) {
            String cookies;
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(cookieBackup));
                BufferedReader br = new BufferedReader(isr);
                cookies = br.readLine();
                isr.close();
                br.close();
            } catch (Exception e) {
                return null;
            }
            // readLine returns null for an empty file. That null is mapped to "" so that the next
            // check returns null.
            cookies = cookies != null ? cookies.trim() : "";
            return !TextUtils.isEmpty(cookies) ? cookies : null;
        }
        return null;
    }

    /**
     * Follows the same rules as readCookieBackupFile. getFeedPath creates the feed folder as a
     * side effect even though this method only reads.
     */
    public static String readFeedId() {
        File feedFolder = getFeedPath();
        File feedId = new File(feedFolder, FILE_NAME_FEED_ID);
        if (feedId.exists()) {
            String id;
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(feedId));
                BufferedReader br = new BufferedReader(isr);
                id = br.readLine();
                isr.close();
                br.close();
            } catch (Exception e) {
                return null;
            }
            id = id != null ? id.trim() : "";
            return !TextUtils.isEmpty(id) ? id : null;
        }
        return null;
    }

    /**
     * Truncates and rewrites feed_id with no trailing newline; readFeedId trims, so whitespace
     * around the id does not matter. Any exception, including a null id, gives false.
     */
    public static boolean saveFeedId(String id) {
        try {
            File feedFolder = getFeedPath();
            File feedID = new File(feedFolder, FILE_NAME_FEED_ID);
            FileOutputStream fos = new FileOutputStream(feedID.getAbsolutePath());
            fos.write(id.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Only the MEDIA_MOUNTED state counts as available. Read-only and any other state give false.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getMimeType(Uri uri) {
        if (uri == null) {
            return null;
        }
        String mime = context.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mime)) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                getExtensionFromFilename(uri.toString())
            );
        }
        return mime;
    }

    public static String getImageMime(Uri uri) {
        String mime = getMimeType(uri);
        return TextUtils.isEmpty(mime) ? "image/*" : mime;
    }

    /**
     * Returns the text after the last dot: "" when the string ends with a dot, and null when it
     * has no dot or is null.
     */
    private static String getExtensionFromFilename(String filename) {
        if (filename == null) {
            return null;
        }

        int dotPos = filename.lastIndexOf('.');
        if (-1 != dotPos) {
            return filename.substring(dotPos + 1);
        }

        return null;
    }

    /**
     * Prefers the external cache when media is mounted. getExternalCacheDir can still return null,
     * and in that case the internal cache dir is used.
     */
    public static File getCacheDir() {
        File dir = null;
        if (isExternalStorageAvailable()) {
            dir = context.getExternalCacheDir();
        }
        if (null == dir) {
            dir = context.getCacheDir();
        }

        return dir;
    }

    /**
     * Get or create dir to store compressed image.
     */
    public static File getCompressImgCacheDir() {
        // Uses mkdir rather than mkdirs, so only the last level is created, inside a cache dir
        // that getCacheDir already returned.
        File dir = new File(getCacheDir(), DIR_CACHE_COMPRESS_IMG);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // If a plain file holds the name, exists() is true, so mkdir is skipped. This check then
        // throws instead of handing back a file that callers would use as a directory.
        if (dir.isFile()) {
            throw new IllegalStateException("Compress Image storage dir is a file, Clear the cache recommended.");
        }
        return dir;
    }

    public static File getTempFile(File dir, String extension) {
        return getTempFile(dir, null, null, extension);
    }


    /**
     * Each name is prefix + (current millis + i) + suffix + "." + extension, for i from 0 to 99,
     * and the first name not already on disk is returned. For example, with ts 1000, prefix "img_"
     * and extension "jpg", it tries "img_1000.jpg", then "img_1001.jpg". The file is not created
     * here.
     */
    public static File getTempFile(File dir, String prefix, String suffix, String extension) {
        if (null == dir) {
            throw new IllegalStateException("Invalid dir, failed to get temp file.");
        }

        File file = null;
        long ts = System.currentTimeMillis();
        for (int i = 0; i < 100; ++i) {
            long filename = ts + i;
            String filenameStr = String.valueOf(filename);
            if (!TextUtils.isEmpty(prefix)) {
                filenameStr = prefix + filenameStr;
            }
            if (!TextUtils.isEmpty(suffix)) {
                filenameStr += suffix;
            }
            if (!TextUtils.isEmpty(extension)) {
                filenameStr += "." + extension;
            }

            file = new File(dir, filenameStr);
            if (!file.exists()) {
                return file;
            }
        }
        // Reached only when all 100 candidate names already exist.
        throw new IllegalStateException("Failed to get available temp file.");
    }

    /**
     * @throws IOException
     */
    public static long copy(Uri from, File to) throws IOException {
        // ThreadChecker requires a worker thread here. The output file is opened, and so created
        // or truncated, before the input is opened. Both streams are closed by try-with-resources,
        // and the byte count is returned.
        ThreadChecker.checkWorkerThread();

        try (OutputStream os = new FileOutputStream(to);
             InputStream is = context.getContentResolver().openInputStream(from)) {
            byte[] buf = new byte[BUFFER_SIZE];
            int bytesRead;
            long totalWrite = 0;
            while (-1 != (bytesRead = is.read(buf))) {
                os.write(buf, 0, bytesRead);
                totalWrite += bytesRead;
            }
            os.flush();
            return totalWrite;
        }
    }

    /**
     * @throws IOException
     */
    public static boolean save(InputStream from, File to) throws IOException {
        // Parent directories are created only when the target does not exist yet. The stream
        // opened here is closed by the overload below.
        if (!to.exists()) {
            to.getParentFile().mkdirs();
        }
        return save(from, new FileOutputStream(to));
    }

    /**
     * Takes ownership of both streams: the finally block closes them even when a read or write
     * throws, so callers must not reuse them. It returns true on success; failures surface as
     * IOException, never as false.
     */
    public static boolean save(InputStream from, OutputStream to) throws IOException {
        ThreadChecker.checkWorkerThread();
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int bytesRead;
            while (-1 != (bytesRead = from.read(buf))) {
                to.write(buf, 0, bytesRead);
            }
            to.flush();
            return true;
        } finally {
            IOUtils.closeQuietly(to);
            IOUtils.closeQuietly(from);
        }
    }

    //save main post list data locally
    public static boolean saveMainListData(String data) throws IOException {
        // Overwrites main_list_data in the app-specific external files dir as UTF-8. When storage
        // is not mounted it throws instead of returning false.
        if (!isExternalStorageAvailable()) {
            throw new IOException("external storage not available");
        }
        final File savePath = new File(context.getExternalFilesDir(null), FILE_NAME_BACKUP_MAINACTIVITY_LISTVIEW);
        FileUtils.write(savePath, data, "UTF-8", false);
        return true;
    }

    //read main post list data locally
    public static String readMainListData() throws IOException {
        // One-shot read: it returns the saved text and then truncates the file, so a second call
        // gives "". A missing file makes readFileToString throw an IOException.
        final File readFile = new File(context.getExternalFilesDir(null), FILE_NAME_BACKUP_MAINACTIVITY_LISTVIEW);
        String res = FileUtils.readFileToString(readFile, "UTF-8");
        FileUtils.write(readFile, "", "UTF-8", false);//clear content after read
        return res;
    }

    public static boolean savePostDetailStateData(String fileName, String data) throws IOException {
        // Same storage check as saveMainListData. An empty or null fileName is then rejected with
        // IllegalStateException.
        if (!isExternalStorageAvailable()) {
            throw new IOException("external storage not available");
        }
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalStateException("File name can not be empty.");
        }

        // Thread state is kept as one file per fileName in the ThreadState subfolder. mkdir
        // creates only that one level.
        File dirPath = new File(context.getExternalFilesDir(null), "ThreadState");
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }

        File savePath = new File(dirPath, fileName);
        FileUtils.write(savePath, data, "UTF-8", false);
        return true;
    }

    //read post detail state data
    public static String readPostDetailState(String fileName) throws IOException {
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalStateException("File name can not be empty.");
        }
        // Builds the same location the save method writes to; for example, fileName "123" reads
        // <files dir>/ThreadState/123.
        String pathStr = File.separator + "ThreadState" + File.separator + fileName;
        final File readPath = new File(context.getExternalFilesDir(null), pathStr);
        return FileUtils.readFileToString(readPath, "UTF-8");
    }

    /** Copy the legacy cookie backup into Documents/com.telvilor.adnmb through MediaStore, once. */
    public static void migrateCookieBackupToDocumentsDirIfNeeded(Context context) {
        // Runs at most once: every exit path sets the "migrate_cookie_backup" flag, even after an
        // exception, so a failed migration is not tried again. newFileUri is declared outside the
        // try so the catch can delete a MediaStore entry that was inserted before the copy failed.
        Uri newFileUri = null;
        try {
            if (Preferences.getReadFlagFor("migrate_cookie_backup")) {
                return;
            }

            // Versions above Android 10 are marked done without copying anything.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // skipped above Android 10
                Preferences.setReadFlagToRead("migrate_cookie_backup");
                return;
            }
            // Without write permission the migration is marked done rather than deferred, so
            // granting the permission later does not retrigger it.
            if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Preferences.setReadFlagToRead("migrate_cookie_backup");
                return;
            }

            // getLegacyCookieBackupPath creates adnmb/cookie, and the root folder, if they are
            // missing.
            File oldCookieFile = new File(getLegacyCookieBackupPath(), FILE_NAME_COOKIE_BACKUP);
            if (!oldCookieFile.exists()) {
                Preferences.setReadFlagToRead("migrate_cookie_backup");
                return;
            }
            // An existing backup in the new location is never overwritten; the legacy file is left
            // as it is.
            File newCookieFile = new File(getCookiePath(), FILE_NAME_COOKIE_BACKUP);
            if (newCookieFile.exists()) {
                Preferences.setReadFlagToRead("migrate_cookie_backup");
                return;
            }

            newCookieFile.getParentFile().mkdirs();
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Files.FileColumns.DISPLAY_NAME, FILE_NAME_COOKIE_BACKUP);
            cv.put(MediaStore.Files.FileColumns.MIME_TYPE, "adnmb/cookie");
            Uri baseUri;
            // On Android 10 the entry is placed by RELATIVE_PATH on the external_primary volume.
            // Below that, the absolute target path goes into the DATA column on the external
            // volume.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                cv.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + "com.telvilor.adnmb");
                baseUri = MediaStore.Files.getContentUri("external_primary");
            } else {
                cv.put(MediaStore.Files.FileColumns.DATA, newCookieFile.getPath());
                baseUri = MediaStore.Files.getContentUri("external");
            }
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            newFileUri = cr.insert(baseUri, cv);
            Log.d(TAG, "migrateCookieBackupToDocumentsDirIfNeeded: " + newFileUri);
            try (InputStream is = new FileInputStream(oldCookieFile); OutputStream os = cr.openOutputStream(newFileUri)) {
                org.apache.commons.io.IOUtils.copy(is, os);
            }

            // The legacy file is kept after the copy; only the flag records that the migration
            // happened.
            Preferences.setReadFlagToRead("migrate_cookie_backup");
        } catch (Exception ignored) {
            Preferences.setReadFlagToRead("migrate_cookie_backup");
            if (newFileUri != null) {
                MediaStoreHelper.deleteFileByUri(context, newFileUri);
            }
        }
    }

    /**
     * Writes the obsolete-folder notice once, following the same flag pattern. It is marked done
     * when permission is missing, when the root folder or the notice already exists, and after an
     * error.
     */
    public static void addDirectoryObsoleteNoticeFileIfNeeded(Context context) {
        if (Preferences.getReadFlagFor("add_dir_obsolete_notice")) {
            return;
        }
        try {
            if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Preferences.setReadFlagToRead("add_dir_obsolete_notice");
                return;
            }
            // The path is built directly instead of through getAppStorageDir, because that method
            // would create the root folder and its about.txt; the notice only goes into a root
            // folder that already exists.
            File root = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME_ROOT);
            if (!root.exists()) {
                Preferences.setReadFlagToRead("add_dir_obsolete_notice");
                return;
            }
            File notice = new File(root, "该文件夹已废弃.txt");
            if (notice.exists()) {
                Preferences.setReadFlagToRead("add_dir_obsolete_notice");
                return;
            }
            String noticeText = context.getString(R.string.dir_obsolete_notice);
            FileOutputStream fos = new FileOutputStream(notice);
            fos.write(noticeText.getBytes());
            fos.flush();
            fos.close();
            Preferences.setReadFlagToRead("add_dir_obsolete_notice");
        } catch (Exception e) {
            Preferences.setReadFlagToRead("add_dir_obsolete_notice");
        }
    }
}
