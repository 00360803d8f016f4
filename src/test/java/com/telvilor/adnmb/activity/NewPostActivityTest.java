/*
 * Robolectric tests that reach NewPostActivity the way users do: from ThreadDetailActivity,
 * MainActivity or a bare Activity using the static start helpers. Each test builds the post screen
 * from the intent that caller started, fills contentEt and sends through send(), which clears the
 * server cooldown and waits until the activity finishes. The outcome is read from toasts, from the
 * result handed back to the caller with receiveResult (which makes it reload), from the server's
 * forum pages through HttpClient, and from DBServices records. Sending needs a saved Cookie the
 * server accepts. The no-content, no-cookie and refused-cookie paths are covered separately.
 */
package com.telvilor.adnmb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.dao.PostingRecord;
import com.telvilor.adnmb.model.PlainSuperPost;
import com.telvilor.adnmb.model.SuperPost;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.service.UntellablePyTransactionService;
import com.telvilor.adnmb.testing.Await;
import com.telvilor.adnmb.testing.ObjectBoxMachine;
import com.telvilor.adnmb.testing.StandInServer;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

/** Posting, replying and reporting through NewPostActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewPostActivityTest {

    /**
     * This is the same userhash MainActivityTest posts with. Sends signed with it succeed, unlike
     * the cookie-not-issued-0 value used in the refusal test.
     */
    private static final String COOKIE = "cookie-alpha-7Xz2mPw";

    @Test
    public void aReplyWithAnImageIsPostedAndReadOnTheThread() throws Exception {
        // Like the report test, this one builds ThreadDetailActivity and is gated on
        // ObjectBoxMachine.assumeAvailable.
        ObjectBoxMachine.assumeAvailable();
        DBServices.getInstance().saveCookie(new Cookie(COOKIE));
        ThreadDetailActivity thread = Robolectric.buildActivity(ThreadDetailActivity.class,
                new Intent().putExtra("thread_id", 50000001L)).setup().get();
        ListView lv = thread.findViewById(R.id.lv);
        Await.until(() -> lv.getCount() == 5, 50); // root post, 3 replies, footer
        // The reply menu item starts NewPostActivity for a result, and that intent is reused to
        // build it so the reply targets thread 50000001.
        shadowOf(thread).clickMenuItem(R.id.action_reply);
        ShadowActivity.IntentForResult request = shadowOf(thread).getNextStartedActivityForResult();
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class, request.intent).setup().get();

        post.findViewById(R.id.btn_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 从相册选择
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A real 40×30 PNG is written to the cache directory so the activity can open the file Uri
        // returned as the gallery pick.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        post.contentEt.setText("带图的回复");
        send(post);

        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // Handing RESULT_OK back makes the thread reload. With six rows, the new reply sits at
        // position 4: root at 0, old replies at 1 to 3, footer at 5.
        shadowOf(thread).receiveResult(request.intent, Activity.RESULT_OK, null);
        Await.until(() -> lv.getCount() == 6, 50);
        PlainPost reply = (PlainPost) lv.getItemAtPosition(4);
        assertEquals("带图的回复", reply.getContent().toString());
        assertFalse(TextUtils.isEmpty(reply.getImagePath()));
        // A successful reply is also kept as a local reply record, and the newest one must hold
        // the sent text.
        assertEquals("带图的回复", DBServices.getInstance().loadReplyRecord(1, 10).get(0).getReplyContent());
    }

    @Test
    public void aNewThreadShowsOnTheForumPageAndItsNumberReachesThePostingRecord() throws Exception {
        DBServices.getInstance().saveCookie(new Cookie(COOKIE));
        // With forum 4 saved as the last visit, MainActivity opens 闲聊. A count above 1 means at
        // least one thread besides the footer has loaded.
        Preferences.putLastVisitForum(4, "闲聊");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = main.findViewById(R.id.lv_main);
        Await.until(() -> lv.getCount() > 1, 50);
        shadowOf(main).clickMenuItem(R.id.action_new_post);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class, request.intent).setup().get();
        post.contentEt.setText("新开的串 第一行");
        send(post);

        assertEquals("发串成功", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // After the result, the forum page reloads and the new thread must be first. Its id is
        // kept to check the posting record.
        Await.until(() -> "新开的串 第一行".equals(((PlainSuperPost) lv.getItemAtPosition(0)).getContent()), 50);
        long threadId = ((PlainSuperPost) lv.getItemAtPosition(0)).getId();

        // The started service looks the new thread up on the forum's first page.
        Application app = RuntimeEnvironment.getApplication();
        // Sending started this service. It is built from that intent, and onHandleIntent is called
        // through reflection because it is not public, so the lookup runs synchronously on the
        // test thread.
        Intent search = shadowOf(app).getNextStartedService();
        UntellablePyTransactionService service = Robolectric.buildService(UntellablePyTransactionService.class, search).create().get();
        Method onHandleIntent = UntellablePyTransactionService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, search);
        PostingRecord record = DBServices.getInstance().loadPostingRecord(1, 10).get(0);
        assertEquals("闲聊", record.getForumName());
        assertEquals(threadId, (long) record.getPostId());
    }

    @Test
    public void aReportGoesOutAsANewThreadInTheReportForum() {
        ObjectBoxMachine.assumeAvailable();
        DBServices.getInstance().saveCookie(new Cookie(COOKIE));
        ThreadDetailActivity thread = Robolectric.buildActivity(ThreadDetailActivity.class,
                new Intent().putExtra("thread_id", 50000020L)).setup().get();
        // Reporting starts NewPostActivity without a result, with the content already quoting the
        // thread and ending in the reason prompt.
        shadowOf(thread).clickMenuItem(R.id.action_report);
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(thread).getNextStartedActivity()).setup().get();
        assertEquals(">>No.50000020\n举报理由：", post.contentEt.getText().toString());
        post.contentEt.append("广告");
        send(post);

        assertEquals("举报已发送", ShadowToast.getTextOfLatestToast());
        // The report is posted as a new thread in forum 18. Its first page must hold exactly that
        // thread, ending with the reason typed here.
        List<SuperPost> dutyRoom = HttpClient.getInstance().getPostListRx(18, 1).toBlocking().first();
        assertEquals(1, dutyRoom.size());
        assertTrue(dutyRoom.get(0).getContent(), dutyRoom.get(0).getContent().endsWith("举报理由：广告"));
    }

    @Test
    public void nothingIsSentWithoutContentOrAnAcceptedCookie() {
        // A bare Activity is enough as the caller, because the static helper only starts
        // NewPostActivity with the reply extras.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewPostActivity.startReplyThreadForResult(caller, "50000001", "今天的天空很蓝");
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // With empty content, sending stops at a toast before any cookie check.
        shadowOf(post).clickMenuItem(R.id.action_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        post.contentEt.setText("没有饼干");
        shadowOf(post).clickMenuItem(R.id.action_send);
        assertEquals("还没有饼干", dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 导入饼干
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(post).getNextStartedActivity().getBooleanExtra("start_for_import_cookie", false));
        shadowOf(post).clickMenuItem(R.id.action_send);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 扫码导入
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(post).getNextStartedActivity().getBooleanExtra("start_for_scan_cookie", false));

        // A cookie the server has not issued gets through the local check. The server refuses it,
        // so the 发送失败 dialog shows its message, the activity stays open and no reply record is
        // saved.
        DBServices.getInstance().saveCookie(new Cookie("cookie-not-issued-0"));
        shadowOf(post).clickMenuItem(R.id.action_send);
        Await.until(() -> "发送失败".equals(dialogTitle()), 50);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("饼干没有授权或已失效") && message.contains("没有授权：请先领取饼干"));
        assertFalse(post.isFinishing());
        assertEquals(0, DBServices.getInstance().loadReplyRecord(1, 10).size());
    }

    @Test
    public void theDieIsRolledByTheServer() {
        DBServices.getInstance().saveCookie(new Cookie(COOKIE));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewPostActivity.startNewPostForResult(caller, "30", "文学");
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The die button puts [1,100] into the content, and the server replaces it with a number
        // in that range. That number is read back as the first thread of forum 30.
        post.findViewById(R.id.btn_die).performClick();
        assertEquals("[1,100]", post.contentEt.getText().toString());
        send(post);

        int rolled = Integer.parseInt(HttpClient.getInstance().getPostListRx(30, 1).toBlocking().first().get(0).getContent());
        assertTrue(String.valueOf(rolled), rolled >= 1 && rolled <= 100);
    }

    private static void send(NewPostActivity post) {
        // A zero cooldown keeps consecutive sends within one test from being throttled.
        // isFinishing turns true only after the activity ends on success.
        StandInServer.setCooldownSeconds(0);
        shadowOf(post).clickMenuItem(R.id.action_send);
        Await.until(post::isFinishing, 50);
    }

    private static String dialogTitle() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        // This returns null when the latest dialog has no alertTitle view, so callers can compare
        // it without checking first.
        return title == null ? null : title.getText().toString();
    }
}
