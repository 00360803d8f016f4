/*
 * Reads and writes single boolean flags by key.
 */
package com.telvilor.adnmb.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default SharedPreferences, the same store Preferences uses.
 */
public class SPUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but getBoolean sees the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
