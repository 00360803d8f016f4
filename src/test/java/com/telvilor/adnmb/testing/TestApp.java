package com.telvilor.adnmb.testing;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.calnerel.config.Params;
import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.tools.ForumHelper;
import com.telvilor.adnmb.tools.UpdateHelper;

import org.robolectric.shadows.ShadowEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The manifest's App, started the way a user on this machine would have it set up: the host
 * settings point the forum hosts at the stand-in server (stubs/server), which is started and set
 * back to its seed data first. Robolectric keeps the app's static singletons between tests, so the
 * state that a new process would start without (the previous test's database, preferences, client,
 * file-provider roots, image loader, click guard, browse cookie, board names and the manual update
 * check's throttle) is set anew before App starts again.
 * Android creates the manifest's content providers before Application.onCreate; Robolectric only
 * on first use (and with another context), so they are created here in that order.
 * CustomActivityOnCrash's provider is left out: its handler ends the process, which here is the
 * JVM running the tests.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // The server is started first because reset and every later request need it to answer.
        StandInServer.ensureStarted();
        StandInServer.reset();
        clearStatic(DBServices.class, "instance");
        clearStatic(HttpClient.class, "instance");
        instance = this;
        // Points Preferences at this application's default preferences, not the previous test's.
        setStatic(Preferences.class, "sp", PreferenceManager.getDefaultSharedPreferences(this));
        Params.appId = "";
        // FileProvider caches the paths it parsed for each authority in this map. An empty map
        // makes it read them again with this context.
        setStatic(FileProvider.class, "sCache", new HashMap<String, Object>());
        AppConfig.COOKIE_FOR_BROWSE = "";
        // ButterKnife's guard turns this flag off on a click and back on through a posted task. A
        // test that ended before that task ran would otherwise leave clicks ignored.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // With the singleton gone, the next Glide.get builds a new one for this application.
        setStatic(Glide.class, "glide", null);
        setStatic(ForumHelper.class, "forumMap", new HashMap<Long, String>());
        setStatic(ForumHelper.class, "forumGroupMap", new HashMap<Long, String>());
        setStatic(UpdateHelper.class, "lastTimeCheckUpdatesTimeMillis", 0L);
        setStatic(UpdateHelper.class, "hasNewVersion", false);
        // commit writes synchronously, so the hosts are stored before the providers and App start.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("api_host_info", StandInServer.API_HOST + "@9999999999999")
                .putString("general_host_info", StandInServer.API_HOST + "@9999999999999")
                .putString("adnmb_host", StandInServer.API_HOST)
                .commit();
        // as on a device, external storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        createProviders();
        super.onCreate();
    }

    private void createProviders() {
        try {
            // providers is null for a package that declares none, and the loop below would then
            // throw NullPointerException.
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                if (!info.name.startsWith("cat.ereza.customactivityoncrash")) {
                    // As on a device, the provider's context is the Application itself.
                    ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                    // attachInfo also runs the provider's onCreate, as Android does before the
                    // application's onCreate.
                    provider.attachInfo(this, info);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearStatic(Class<?> clazz, String name) {
        setStatic(clazz, name, null);
    }

    /**
     * getDeclaredField finds only fields declared in clazz itself, not inherited ones. A missing
     * name or a final field ends in the IllegalStateException below.
     */
    private static void setStatic(Class<?> clazz, String name, Object value) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
