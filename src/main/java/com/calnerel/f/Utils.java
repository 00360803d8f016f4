/*
 * Collects helpers used by the updater: byte-count formatting, permission and connectivity checks,
 * e-mail validation, file and stack-trace reading, and dot-separated version comparison. Most
 * helpers are static, while formatSize, hasPermission and logException are reached through a
 * lazily created shared instance. Failures are either logged through PLog and turned into a false
 * or sentinel result, or, for readFile, passed on to the caller. checkConnectivity reads the
 * static UpdaterProvider.context, so that context must be set before it is called.
 */
package com.calnerel.f;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calnerel.UpdaterProvider;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static String TAG = "Utils";
    private static Utils instance;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Divides by 1000 per step, not 1024, up to GB, and always prints one decimal place. For
     * example, 1,500,000 becomes 1500 KB, then 1.5 MB, giving "1.5MB", while 999 stays "999.0B".
     * Values past 1000 GB stay in GB.
     */
    public String formatSize(long size) {
        String suffix = "B";
        float fSize = size;
        if (size >= 1000) {
            suffix = "KB";
            fSize /= 1000;
            if (fSize >= 1000) {
                suffix = "MB";
                fSize /= 1000;
            }
            // Runs after the MB step, so it only fires when the value was still at least 1000
            // after two divisions.
            if (fSize >= 1000) {
                suffix = "GB";
                fSize /= 1000;
            }
        }
        DecimalFormat df = new DecimalFormat();
        // One decimal place.
        df.applyPattern("#0.0");
        StringBuilder resultBuffer = new StringBuilder(df.format(fSize));
        resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Asks PackageManager whether this app's own package holds the permission. Any exception is
     * logged and reported as false.
     */
    public boolean hasPermission(Context context,String permissionName) {
        boolean retValue = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permissionName,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                retValue = true;
            }
        } catch (Exception e) {
            getInstance().logException(TAG,e);
        }
        return retValue;
    }


    public static boolean isEmail(String email) {
        // Accepts a local part of letters, digits, underscore, hyphen and dot. The domain is
        // either a bracketed three-number dotted prefix or one or more dot-terminated labels, and
        // it ends with 2 to 4 letters or 1 to 3 digits plus an optional closing bracket. matches()
        // requires the whole string to fit.
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}"
                + "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))"
                + "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();

    }

    public void logException(String tag,Exception e) {
        // Logs the full stack trace text at error level under the caller's tag.
        PLog.e(tag, Log.getStackTraceString(e));
    }

    /**
     * Checks whether the device has a connected network.
     *
     * @return true if connected
     */
    public static boolean checkConnectivity() {
        // Reports a connection only when an active network exists and is both connected and in the
        // CONNECTED state. A missing ConnectivityManager also yields false.
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) UpdaterProvider.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                }
            }
        }
        if (!isConnected) {
            PLog.w("CalneRel", "Please check your device net can work.");
        }
        return isConnected;
    }

    /**
     * Appends every line of the file to the buffer, each followed by a newline.
     *
     * @param sb   the buffer to append to
     * @param path the file path
     * @throws IOException if the file cannot be read
     */
    public static void readFile(StringBuffer sb, String path) throws IOException {
        // A newline is appended after every line, including the last, so the buffer ends with one
        // even when the file does not. The reader and stream are closed even when reading fails,
        // and the IOException still reaches the caller.
        InputStream is = new FileInputStream(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } finally {
            reader.close();
            is.close();
        }
    }

    /**
     * Getting stack trace string buffer.
     *
     * @param throwable the throwable
     * @return the string buffer
     */
    public static StringBuffer getStackTrace(Throwable throwable) {
        // Returns the writer's own buffer, holding the printed trace of the throwable and its
        // causes.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.getBuffer();
    }

    /**
     * Compares two dot-separated version names.
     *
     * @param version1 versionName
     * @param version2 versionName
     * @return 1 if version1 is higher, -1 if lower, 0 if equal; -2 may be returned when a part is not a number
     */
    public static int compareVersion(String version1, String version2) {
        // Compares part by part over the shorter list. A longer part string wins before any
        // parsing, so "1.10" against "1.9" returns 1. Otherwise the parts are compared as
        // integers, and a part that fails to parse stops the loop with -2.
        int ret = 0;
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        int count = Math.min(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            if (parts1[i].length() > parts2[i].length()) {
                ret = 1;
                break;
            }
            try {
                int number1 = Integer.parseInt(parts1[i]);
                int number2 = Integer.parseInt(parts2[i]);
                if (number1 < number2) {
                    ret = -1;
                    break;
                } else if (number1 > number2) {
                    ret = 1;
                    break;
                }
            } catch (NumberFormatException e) {
                PLog.e("CalneRel", "Version name is illegal,can't compare");
                ret = -2;
                break;
            }
        }
        // When all shared parts are equal, the version with more parts is higher, so "1.2" against
        // "1.2.1" returns -1.
        if (ret == 0 && parts1.length != parts2.length) {
            if (parts1.length > parts2.length) {
                ret = 1;
            } else {
                ret = -1;
            }
        }
        return ret;
    }
}
