/*
 * Converts between dp and pixels by multiplying or dividing by the display density; for example, 4
 * dp at density 2.75 is 11 pixels.
 */
package com.telvilor.adnmb.doodle;

import android.content.Context;

/**
 * Conversions between dp and pixels for the doodle views.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static float dp2pix(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pix2dp(Context context, float pix) {
        return pix / context.getResources().getDisplayMetrics().density;
    }
}
