/*
 * Checks the state the application is in once Robolectric has started it from the manifest. Both
 * singleton getters return that instance, night mode is resolved, CDN options hold their default
 * and the browse cookie is empty. Saving a cookie through DBServices must then both store it and
 * fill AppConfig.COOKIE_FOR_BROWSE with a userhash cookie line.
 */
package com.telvilor.adnmb.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.tools.DBServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAsTheManifestSays() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertSame(app, BaseApplication.getInstance());

        // Night mode has been fixed to yes or no at start, never left on follow-system or
        // unspecified.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        assertTrue(nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_NO);
        assertEquals(Preferences.DEFAULT_CDN_OPTIONS, Preferences.getCdnOptions());
        assertEquals("", AppConfig.COOKIE_FOR_BROWSE);

        // The browse cookie was empty before this save. After the save and the loads below, it
        // holds the saved value behind userhash=.
        DBServices.getInstance().saveCookie(new Cookie("cookie-alpha-7Xz2mPw"));

        Cookie stored = DBServices.getInstance().loadAllCookie().get(0);
        assertEquals("cookie-alpha-7Xz2mPw", stored.getCookie());
        assertNotNull(DBServices.getInstance().loadAuthCookie());
        assertEquals("userhash=cookie-alpha-7Xz2mPw", AppConfig.COOKIE_FOR_BROWSE);
    }
}
