/*
 * Helps the app write through Storage Access Framework tree URIs and request scoped directory
 * access on API 24–28. A static flag map records which standard directories may still be
 * requested. canRequestScopedDirAccess reads it and checks that the system can resolve the access
 * intent. requestScopedDirAccess returns a boot-time stamp, and isUserForeverDeniedScopedDirAccess
 * treats a result within 300 ms as a permanent denial, which setRequestScopedDirAccessFlagToFalse
 * then records. After a tree grant, takePersistableUriPermission keeps it, createDir finds or
 * makes subfolders, and isUriWritableDir probes by writing a temporary file.
 */
package com.telvilor.adnmb.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.util.ArrayMap;

import androidx.documentfile.provider.DocumentFile;

import com.telvilor.adnmb.application.App;

import java.io.OutputStream;

public class StorageHelper {

    private static final String TAG = "StorageHelper";

    public static final String DIR_NAME_PICTURES = "adnmb_pictures";
    public static final String DIR_NAME_CAMERA = "adnmb_camera";

    /**
     * scoped directory access
     */
    public static final String TYPE_SCOPED_DIRECTORY_ACCESS = "scoped_directory_access";

    /**
     * storage access framework
     */
    public static final String TYPE_STORAGE_ACCESS_FRAMEWORK = "storage_access_framework";


    /**
     * Keys are Environment directory names. true means a request may be made, and false is stored
     * after a permanent denial; a directory with no entry is treated as allowed.
     */
    public static ArrayMap<String, Boolean> ableToRequestScopedDirAccessFlag;

    static {
        ableToRequestScopedDirAccessFlag = new ArrayMap<>();
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_MUSIC, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_PODCASTS, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_RINGTONES, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_ALARMS, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_NOTIFICATIONS, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_PICTURES, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_MOVIES, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_DOWNLOADS, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_DCIM, true);
        ableToRequestScopedDirAccessFlag.put(Environment.DIRECTORY_DOCUMENTS, true);
    }

    public static boolean isUriWritableDir(Context context, Uri uri) {
        try {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
            // Cheap metadata checks run first, so the probe file is only created in an existing,
            // writable directory.
            if (documentFile == null || !documentFile.exists() || !documentFile.isDirectory() || !documentFile.canWrite()) {
                return false;
            }
            // If createFile returns null, file.getUri() throws, the outer catch handles it, and
            // the result is false.
            DocumentFile file = documentFile.createFile("text/*", "temp" + System.currentTimeMillis());
            // try-with-resources closes the stream before the exists and delete checks below.
            try (OutputStream outputStream = App.getInstance().getContentResolver().openOutputStream(file.getUri())) {
                outputStream.write("test".getBytes());
                outputStream.flush();
            } catch (Exception e) {
                // A failed write leaves no probe behind.
                file.delete();
                return false;
            }
            // Writable only if the probe both exists and can be deleted, so a probe that cannot be
            // removed makes the result false.
            return file.exists() && file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getShowPath(Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.getPath();
        if (path == null) {
            return "";
        }
        // Keeps only the text after the first colon; for example "/tree/primary:Pictures/adnmb"
        // becomes "Pictures/adnmb".
        if (path.contains(":")) {
            return path.substring(path.indexOf(":") + 1);
        }
        return path;
    }

    public static boolean canRequestScopedDirAccess(Activity activity, String directory) {
        // Only API 24 through 28 can return true; every other level falls to the final false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Boolean flag = ableToRequestScopedDirAccessFlag.get(directory);
            // Only an explicit false blocks the request; a directory missing from the map goes on
            // to the intent check.
            if (flag != null && !flag) {
                return false;
            }
            StorageManager sm = (StorageManager) activity.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
            if (sm == null) {
                return false;
            }
            Intent intent = sm.getPrimaryStorageVolume().createAccessIntent(directory);
            // A null intent, or one that no activity can handle, means the request cannot be made.
            if (intent != null) {
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    return true;
                }
            }
            return false;
        }
        // 低于api24当然就不存在了，而api29以上也不鼓励使用此方法
        return false;
    }

    /**
     * 申请相应权限
     *
     * @return 发起请求时的系统启动时间
     */
    public static long requestScopedDirAccess(Activity activity, String directory, int requestCode) {
        // Unlike canRequestScopedDirAccess this has no upper API bound, so callers should check
        // that method first; below API 24 no intent is started, but a timestamp is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager sm = (StorageManager) activity.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
            Intent intent = sm.getPrimaryStorageVolume().createAccessIntent(directory);
            activity.startActivityForResult(intent, requestCode);
        }
        // Taken after startActivityForResult returns and meant to be passed to
        // isUserForeverDeniedScopedDirAccess when the result arrives.
        return SystemClock.elapsedRealtime();
    }

    public static boolean isUserForeverDeniedScopedDirAccess(long requestStartTime) {
        long endTime = SystemClock.elapsedRealtime();
        // 0.3s内直接本地拒绝
        return endTime - requestStartTime < 300;
    }

    public static void setRequestScopedDirAccessFlagToFalse(String directory) {
        ableToRequestScopedDirAccessFlag.put(directory, false);
    }


    /**
     * 注意，需确保scoped directory access已被授权！
     * <p>
     * 返回已存在或新建的文件夹，出错时返回null
     */
    public static DocumentFile createDir(Context context, Uri uri, String dirName) {
        try {

            // A null from fromTreeUri makes findFile throw, and the catch turns that into a null
            // result.
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
            // 先看一下存不存在
            DocumentFile existing = documentFile.findFile(dirName);
            // A same-named entry that is not a directory is passed over, and a new directory is
            // requested; createDirectory itself may return null on failure.
            if (existing != null && existing.isDirectory()) {
                return existing;
            }
            return documentFile.createDirectory(dirName);
        } catch (Exception e) {
            return null;
        }
    }

    public static void takePersistableUriPermission(Context context, Uri uri) {
        // Keeps read and write access across restarts; the URI must come from a grant that allows
        // persisting, or the resolver throws and this method does not catch it.
        context.getApplicationContext().getContentResolver().takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        );
    }

}
