/*
 * Reads string resources through the application instance from App, so no caller needs to pass a
 * Context.
 */
package com.telvilor.adnmb.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.telvilor.adnmb.application.App;

import java.util.Locale;

public class ResUtils {

    public static String getString(int strRes) {
        return App.getInstance().getString(strRes);
    }

    public static String getStringFromArray(int arrRes, int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return App.getInstance().getResources().getStringArray(arrRes)[index];
    }

    public static String getStringInEnglishLocale(int stringRes) {
        final Context context = App.getInstance();
        final Configuration configuration = context.getResources().getConfiguration();
        final Locale englishLocale = new Locale("en");
        // Changes a copy of the current configuration, so the app's own locale stays as it is;
        // only the new context resolves English resources.
        final Configuration configurationEnglish = new Configuration(configuration);
        configurationEnglish.setLocale(englishLocale);
        return context.createConfigurationContext(configurationEnglish).getString(stringRes);
    }
}
