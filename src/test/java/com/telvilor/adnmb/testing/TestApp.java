package com.telvilor.adnmb.testing;

import android.preference.PreferenceManager;

import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.DBServices;

import java.lang.reflect.Field;

/**
 * The manifest's App, started the way a user on this machine would have it set up: the host
 * settings point the forum hosts at the stand-in server (stubs/server), which is started and set
 * back to its seed data first. Robolectric keeps the app's static singletons between tests, so the
 * ones that capture the previous test's database or client are cleared before App starts again.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        clearStatic(DBServices.class, "instance");
        clearStatic(HttpClient.class, "instance");
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("api_host_info", StandInServer.API_HOST + "@9999999999999")
                .putString("general_host_info", StandInServer.API_HOST + "@9999999999999")
                .putString("adnmb_host", StandInServer.API_HOST)
                .commit();
        super.onCreate();
    }

    private static void clearStatic(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
