/*
 * answer() packs a mini-program response whose extMsg is a JSON array of cookie strings and sends
 * it through the SDK to this package. It then starts WXEntryActivity with the intent Robolectric
 * recorded. message() reads the text of the dialog the activity shows, and the tests also check
 * the stored cookies.
 */
package com.telvilor.adnmb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.tools.DBServices;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** WeChat's mini-program answer, sent to the app through the WeChat SDK's own message channel. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void anAnswerWithTwoCookiesImportsBoth() {
        WXEntryActivity activity = answer("[\"wx-cookie-1\",\"wx-cookie-2\"]");

        assertEquals("成功导入2块新饼干", message());
        assertEquals(2, DBServices.getInstance().getCookieCount());
        // Looks the row up by the id that a Cookie built from the same string gets.
        assertTrue(DBServices.getInstance().loadCookie(new Cookie("wx-cookie-2").getId()) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work so the activity has begun finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cookiesOverTheLimitOfFiveAreRefused() {
        for (int i = 1; i <= 4; i++) {
            Cookie cookie = new Cookie("held-" + i);
            cookie.setTimestamp((long) i);
            DBServices.getInstance().saveCookie(cookie);
        }
        // wx-cookie-1 takes the fifth slot next to the four held cookies, held-1 is already
        // stored, and wx-cookie-2 finds the store full. The result is one imported, one existing
        // and one left out.
        answer("[\"wx-cookie-1\",\"wx-cookie-2\",\"held-1\"]");
        assertEquals("成功导入1块新饼干，1块已存在，由于已达客户端饼干存储上限，剩余1块饼干未导入", message());
        assertEquals(5, DBServices.getInstance().getCookieCount());
        assertTrue(DBServices.getInstance().loadCookie(new Cookie("wx-cookie-2").getId()) == null);

        // With five cookies stored, any new cookie is refused and the count stays at 5.
        answer("[\"wx-cookie-3\"]");
        assertEquals("已存在5块饼干，已达客户端上限，无法导入。", message());
        assertEquals(5, DBServices.getInstance().getCookieCount());
    }

    /** Sends the launch-mini-program answer as WeChat would and starts the activity it lands on. */
    private static WXEntryActivity answer(String extMsg) {
        Application app = RuntimeEnvironment.getApplication();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = extMsg;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WxApiHelper.APP_ID;
        args.bundle = bundle;
        // Asserted so that a failed send stops the test here rather than at a null intent below.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric records the intent instead of starting the activity, so the activity is
        // built and set up by hand.
        Intent sent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, sent).setup().get();
    }

    private static String message() {
        // Only the most recent dialog is read; when no dialog was shown, this throws
        // NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
