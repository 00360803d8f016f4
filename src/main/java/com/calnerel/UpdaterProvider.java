/*
 * Uses a content provider's startup hook to initialise the SDK without any call from the host app.
 * At provider creation it keeps the context in a static field, fills Params.appId from the
 * manifest meta-data if no id was set, runs Params.init, and then registers the Application with
 * UpdaterActivityManager. Every data method is a no-op, so the provider has no data to serve.
 */
package com.calnerel;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.calnerel.config.Params;
import com.calnerel.f.Checker;
import com.calnerel.f.PLog;

public class UpdaterProvider extends ContentProvider {
    /**
     * Set once in onCreate and shared statically so other SDK code can reach a context; it stays
     * null until the provider is created.
     */
    public static Context context;

    @Override
    public boolean onCreate() {
        context = getContext();
        PLog.d("CalneRel", " UpdaterProvider onCreate");
        PLog.d("CalneRel", " context is " + context.toString());
        // The app config is loaded before the activity manager is registered, so Params is
        // initialised even if the Application check below throws.
        this.initAppConfig(context);
        this.initActivityManager(context);
        return true;
    }
    private void initActivityManager(Context context) {
        if (context instanceof Application) {
            UpdaterActivityManager.init((Application) context);
            return;
        }
        // Throwing an Error rather than returning false aborts startup when the provider's context
        // is not the Application instance.
        throw new Error("UPDATER SDK init activity manager throw enable Error");
    }

    private void initAppConfig(Context context) {
        String appId = readManifestAppId(context);
        // An id already present in Params wins; the manifest value only fills an empty id.
        if (Params.appId.equals("")) {
            Params.appId = Checker.check(appId);
        }
        // A missing or rejected id only produces a warning, and Params.init still runs with
        // whatever id is stored.
        if (Checker.check(Params.appId) == null) {
            PLog.w("CalneRel", "Please config AppId on Manifest.xml or use Updater.setAppId().");
        }
        Params.init(context);
    }

    /**
     * Returns null when the package lookup fails or when the meta-data has no entry under
     * Params.appIdMetaKey.
     */
    private static String readManifestAppId(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appId = null;
        ApplicationInfo applicationInfo = null;
        try {
            // Without GET_META_DATA metaData stays null.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            appId = applicationInfo.metaData.getString(Params.appIdMetaKey);
        }
        return appId;
    }

    /**
     * These CRUD overrides return empty results because the provider holds no data.
     */
    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }
}
