/*
 * Static helpers around the WeChat SDK. Each call creates a short-lived IWXAPI for the given
 * activity and detaches it when done. reg and getCookie register the app and open the same
 * mini-program page in two modes; the reply comes back through WXEntryActivity.
 * bringAppBackToFront is what that activity calls afterwards to return to the app.
 */
package com.telvilor.adnmb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvilor.adnmb.tools.ActivityManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.List;

public class WxApiHelper {

    /**
     * Used to create every IWXAPI and to register the app, both here and in WXEntryActivity.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    public static boolean isWxInstalled(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        boolean isWxInstalled = api.isWXAppInstalled();
        api.detach();
        return isWxInstalled;
    }

    /**
     * Registers APP_ID, then asks WeChat to open the release mini program's index page with
     * mode=reg. getCookie differs only in using mode=cookie.
     */
    public static void reg(Activity activity) {
        // A wrong package only shows a toast; the request is still sent.
        checkPackageName(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/index/index?mode=reg";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
        api.detach();
    }

    public static void getCookie(Activity activity) {
        checkPackageName(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/index/index?mode=cookie";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
        api.detach();
    }

    /**
     * Walks the tracked activities from last to first and skips references that are already
     * cleared. Each live activity that is not a WXEntryActivity starts a BringAppToFrontActivity,
     * which closes at once.
     */
    static void bringAppBackToFront() {
        List<WeakReference<Activity>> allActivities = ActivityManager.getInstance().getActivities();
        Activity activity;
        for (int size = allActivities.size(), i = size - 1; i >= 0; i--) {
            activity = allActivities.get(i).get();
            if (activity == null) {
                continue;
            }
            // The calling WXEntryActivity has already called finish() but may still be listed, so
            // it is excluded by class name.
            if (!WXEntryActivity.class.getName().equals(activity.getClass().getName())) {
                activity.startActivity(new Intent(activity, BringAppToFrontActivity.class));
            }
        }
    }

    /**
     * Compares the running package with the hard-coded name. A mismatch shows a long toast but
     * does not stop the caller.
     */
    private static void checkPackageName(Context context) {
        String appPkgName = context.getPackageName();
        String expectedPkgName = "com.telvilor.adnmb";
        if (!TextUtils.equals(appPkgName, expectedPkgName)) {
            Toast.makeText(context, "Illegal application id, \"" + expectedPkgName + "\" expected ", Toast.LENGTH_LONG).show();
        }
    }
}
