/*
 * Paints the status bar in the theme's primary colour and provides the colour lookup that
 * LightStatusBarUtils also uses. getThemePrimaryColor resolves android:colorPrimary, which can be
 * an inline colour or a reference to a colour resource.
 */
package com.telvilor.adnmb.utils;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /**
     * Colours the status bar with the activity theme's primary colour, so it matches the toolbar.
     * Earlier than API 21, or with a theme that has no primary colour, nothing changes.
     */
    public static void setTintedStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = getThemePrimaryColor(activity);
        if (color == 0) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would not show the colour, and the window has to draw the
        // system bar backgrounds for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * AppCompat themes copy colorPrimary to android:colorPrimary from API 21 on.
     *
     * @return the theme's primary colour, or 0 when the theme has none
     */
    static int getThemePrimaryColor(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        if (!activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true)) {
            return 0;
        }
        // An inline colour such as #RRGGBB arrives directly in data.
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }
        if (typedValue.resourceId != 0) {
            // Otherwise the attribute points at a colour resource; for a colour state list,
            // getColor returns its default colour.
            return ContextCompat.getColor(activity, typedValue.resourceId);
        }
        // A value that is neither a colour nor a resource reference counts as no colour.
        return 0;
    }
}
