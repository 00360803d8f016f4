/*
 * Sends web links out of the app. openUrl prefers a Custom Tab tinted with the app's primary
 * colour when the user has turned that on, and openUrlByAnyBrowser always uses a plain VIEW
 * intent. Both end in start, which catches the case where no app can handle the link.
 */
package com.telvilor.adnmb.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;

/**
 * Opens web links outside the app. Links go out through the Bundle overload of startActivity:
 * BaseActivity overrides the one-argument startActivity and hands web links back to openUrl.
 */
public class BrowserHelper {

    /**
     * Custom Tabs protocol extras: a VIEW intent carrying the session extra (a null binder means
     * no session) is opened by a supporting browser as a tab over the app.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
    /**
     * An ARGB colour int; openUrl fills it from R.color.colorPrimary.
     */
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    /**
     * Opens the url in a Custom Tab when the custom_tabs_first setting is on, else in the default
     * browser.
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Under the Custom Tabs protocol, browsers that do not support it ignore these extras and
        // open the link normally.
        if (Preferences.getCustomTabsFirst()) {
            Bundle extras = new Bundle();
            extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
            intent.putExtras(extras);
            intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        start(activity, intent);
    }

    /**
     * Hands the url to whichever browser the system picks (or lets the user pick), never a Custom
     * Tab.
     */
    public static void openUrlByAnyBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an Activity has no task to start into, so Android requires the
        // new-task flag here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        try {
            // A null options Bundle starts the activity with default options.
            context.startActivity(intent, null);
        } catch (ActivityNotFoundException e) {
            // No app handles the VIEW intent, so a long toast replaces the exception.
            Toast.makeText(context, "未找到可用的浏览器", Toast.LENGTH_LONG).show();
        }
    }
}
