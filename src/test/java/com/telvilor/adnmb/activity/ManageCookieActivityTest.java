/*
 * Robolectric tests of ManageCookieActivity covering QR-code import, the default-cookie mark,
 * deletion, backup and restore, and the WeChat import. A scan is simulated by granting the camera
 * permission, taking the scan request the activity started for a result, and returning an HmsScan
 * under "SCAN_RESULT" through scan(). click() presses a button on the latest AlertDialog and then
 * idles the main looper so the handler's posted work finishes. Results are checked in three
 * places: the list adapter (whose last row is the footer), DBServices storage and
 * AppConfig.COOKIE_FOR_BROWSE.
 */
package com.telvilor.adnmb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hms.ml.scan.HmsScan;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.tools.DBServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManageCookieActivityTest {

    @Test
    public void aScannedCookieIsListedAndBecomesTheBrowseCookie() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ManageCookieActivity activity = Robolectric.buildActivity(ManageCookieActivity.class).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE); // first visit: skip the introduction
        // With no cookies stored, the empty view starts the add flow, and its dialog's positive
        // button starts scanning.
        activity.emptyView.performClick();
        click(DialogInterface.BUTTON_POSITIVE); // 开始扫描

        // The name field becomes the uid shown in the row. Being the only cookie, it carries the
        // default mark and sets the browse cookie to "userhash=" plus its value.
        scan(activity, "{\"cookie\":\"scan-cookie-Qw8\",\"name\":\"uid-1\"}");

        assertEquals(1, activity.lv.getAdapter().getCount() - 1); // minus the footer
        View row = activity.lv.getAdapter().getView(0, null, activity.lv);
        assertEquals("uid-1", ((TextView) row.findViewById(R.id.tv_cookie)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default).getVisibility());
        assertEquals("userhash=scan-cookie-Qw8", AppConfig.COOKIE_FOR_BROWSE);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rescansBindAMissingUidOnlyAndOtherCodesAreRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The start_for_scan_cookie extra makes the activity request a scan straight away, so the
        // first scan needs no dialog clicks.
        ManageCookieActivity activity = Robolectric.buildActivity(ManageCookieActivity.class,
                new Intent().putExtra("start_for_scan_cookie", true)).setup().get();
        // The first scan stores the cookie without a uid. Scanning it again with a name binds
        // uid-1 (饼干已更新). A different name for the same cookie is refused as already present, and
        // text that is not cookie JSON gets the refusal toast.
        scan(activity, "{\"cookie\":\"scan-cookie-Qw8\"}");
        scanAgain(activity, "{\"cookie\":\"scan-cookie-Qw8\",\"name\":\"uid-1\"}");
        assertEquals("饼干已更新", ShadowToast.getTextOfLatestToast());
        scanAgain(activity, "{\"cookie\":\"scan-cookie-Qw8\",\"name\":\"uid-2\"}");
        assertEquals("饼干已经存在", ShadowToast.getTextOfLatestToast());
        scanAgain(activity, "https://example.org/not-a-cookie");
        assertEquals("笨蛋！扫别的二维码不会变成饼干的啦", ShadowToast.getTextOfLatestToast());

        List<Cookie> stored = DBServices.getInstance().loadAllCookie();
        assertEquals(1, stored.size());
        assertEquals("uid-1", stored.get(0).getUid());
    }

    @Test
    public void deletingTheDefaultCookieMovesTheMarkToTheNextOne() {
        // Two cookies are stored with timestamps 1000 and 2000. Row 0 is the default one, which
        // the test deletes.
        store("cookie-first-A1", 1000L);
        store("cookie-second-B2", 2000L);
        ManageCookieActivity activity = Robolectric.buildActivity(ManageCookieActivity.class).setup().get();

        activity.lv.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // 删除饼干
        ShadowLooper.idleMainLooper();
        // This confirms the deletion. The remaining cookie must then carry both the default and
        // auth flags and become the browse cookie, and the title count must drop to 1.
        click(DialogInterface.BUTTON_POSITIVE);

        List<Cookie> stored = DBServices.getInstance().loadAllCookie();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isDefault() && stored.get(0).isAuth());
        assertEquals("userhash=cookie-second-B2", AppConfig.COOKIE_FOR_BROWSE);
        View row = activity.lv.getAdapter().getView(0, null, activity.lv);
        assertEquals("cookie-second-B2", ((TextView) row.findViewById(R.id.tv_cookie)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default).getVisibility());
        assertEquals("管理饼干(1)", activity.getTitle().toString());
    }

    @Test
    public void aBackupRestoresTheSameCookiesIntoAnEmptyDatabase() {
        // Writing the backup needs external-storage permission, which is granted on the
        // application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Cookie first = store("cookie-first-A1", 1000L);
        first.setRemark("main");
        first.setUid("uid-1");
        DBServices.getInstance().saveCookie(first);
        store("cookie-second-B2", 2000L);
        // The snapshot relies on Cookie.toString. It includes the remark and uid set on the first
        // cookie, so the restore must bring back every field, not only the values.
        String before = DBServices.getInstance().loadAllCookie().toString();
        ManageCookieActivity activity = Robolectric.buildActivity(ManageCookieActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_backup_cookie);
        assertEquals("备份饼干成功", message(ShadowDialog.getLatestDialog()));

        // Once the table is empty, building the activity again finds the backup file and offers to
        // restore it.
        for (Cookie cookie : DBServices.getInstance().loadAllCookie()) {
            DBServices.getInstance().deleteCookie(cookie);
        }
        activity = Robolectric.buildActivity(ManageCookieActivity.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE); // 检测到饼干备份文件，是否恢复？

        assertEquals("成功从备份文件中读取到2条饼干记录，成功导入2条", message(ShadowDialog.getLatestDialog()));
        assertEquals(before, DBServices.getInstance().loadAllCookie().toString());
        assertEquals(2, activity.lv.getAdapter().getCount() - 1);
    }

    @Test
    public void theWeChatImportSaysWhenWeChatIsMissing() {
        // No WeChat package is installed in Robolectric's package manager, so the menu item only
        // raises a toast.
        ManageCookieActivity activity = Robolectric.buildActivity(ManageCookieActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_wx_import_cookie);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The saved cookie is returned so a caller can change its fields and save it again.
     */
    private static Cookie store(String value, long timestamp) {
        Cookie cookie = new Cookie(value);
        cookie.setTimestamp(timestamp);
        DBServices.getInstance().saveCookie(cookie);
        return cookie;
    }

    /** Answers the scan request the activity sent with a QR code holding the given text. */
    private static void scan(Activity activity, String text) {
        // This takes the pending startActivityForResult request, whose intent carries the request
        // code that receiveResult routes to onActivityResult. Idling then lets the import's posted
        // work run before anything is asserted.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("SCAN_RESULT", new HmsScan(HmsScan.QRCODE_SCAN_TYPE, text));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** The footer's 添加饼干, 开始扫描, then the scan. */
    private static void scanAgain(ManageCookieActivity activity, String text) {
        // The footer is always the last row, and tapping it opens the add dialog whose positive
        // button starts a scan.
        activity.lv.performItemClick(null, activity.lv.getCount() - 1, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        scan(activity, text);
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(Dialog dialog) {
        // AlertDialog shows its message in android.R.id.message, so this works for any of the
        // activity's message dialogs.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
