/*
 * Robolectric tests that build MainActivity through start() and then use Await.until to wait for
 * its asynchronous loads to fill the drawer and the thread list. The drawer is an
 * ExpandableListView. The thread list is a ListView wrapped in a HeaderViewListAdapter, which
 * posts() unwraps so the footer is never counted. The tests act the way a user would: row clicks,
 * long-press dialogs, the empty view and the terms prompt. Some tests change state that later
 * steps read: the server cooldown, the api_host_info preference and the RxJava IO scheduler hook,
 * which is always reset in a finally block. termsDialog is public so other test classes can count
 * terms prompts the same way.
 */
package com.telvilor.adnmb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.dao.BlockedThreadRecord;
import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.dao.ForumGroup;
import com.telvilor.adnmb.model.PlainSuperPost;
import com.telvilor.adnmb.model.SuperPost;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.testing.Await;
import com.telvilor.adnmb.testing.StandInServer;
import com.telvilor.adnmb.tools.DBServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The main screen against the stand-in server (seed: stubs/server/seed.json), behind the expiry dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerListsTheServersForums() {
        ExpandableListView explv = start().findViewById(R.id.explv);
        ExpandableListAdapter drawer = explv.getExpandableListAdapter();
        // The drawer fills asynchronously, so the test waits for all five groups: 常用 followed by
        // the four groups the server's forum list supplies.
        Await.until(() -> drawer.getGroupCount() == 5);
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < drawer.getGroupCount(); g++) {
            groups.add(((ForumGroup) drawer.getGroup(g)).getName());
        }
        assertEquals(List.of("常用", "综合", "创作", "客户端反馈", "赞助蓝岛"), groups);
        assertEquals(List.of(-1L, 4L, 20L, 18L), forumIds(drawer, 1));
        assertEquals(List.of(30L), forumIds(drawer, 2));
    }

    @Test
    public void choosingAForumListsItsThreadsAndTheNextPageAppends() {
        // Forum 30 holds one seeded thread; 21 more make two pages of 20.
        StandInServer.setCooldownSeconds(0);
        // With the cooldown at zero, the 21 blocking posts all reach forum 30, giving 1 + 21 = 22
        // threads. At 20 per page, that is a full first page and a second page of 2.
        for (int i = 0; i < 21; i++) {
            Map<String, RequestBody> parts = new HashMap<>();
            parts.put("fid", RequestBody.create(MediaType.parse("text/plain"), "30"));
            parts.put("content", RequestBody.create(MediaType.parse("text/plain"), "page filler " + i));
            HttpClient.getInstance().getServerHostRetrofitService()
                    .doNewPostRx("userhash=cookie-alpha-7Xz2mPw", "Landao", parts).toBlocking().first();
        }
        MainActivity activity = start();
        // Group 2, child 0 is forum 30, and choosing it must set the action bar title to 文学.
        chooseForum(activity, 2, 0);
        assertEquals("文学", activity.getSupportActionBar().getTitle());
        ListView lv = activity.findViewById(R.id.lv_main);
        Await.until(() -> posts(lv).size() >= 20);
        // Rows 0 to 19 hold the first page, so position 20 is the footer. If the second page has
        // already arrived on its own (more than 20 rows), the tap is skipped.
        if (posts(lv).size() == 20) {
            clickRow(lv, 20); // the footer
        }
        Await.until(() -> posts(lv).size() == 22);
        List<PlainSuperPost> posts = posts(lv);
        assertEquals(50000040L, posts.get(21).getId());
        for (PlainSuperPost post : posts) {
            assertEquals(30L, post.getFid());
        }
        // Twenty-two distinct ids show that page two appended new threads rather than repeating
        // rows from page one.
        assertEquals(22, posts.stream().map(PlainSuperPost::getId).distinct().count());
    }

    @Test
    public void theLastForumComesBackOnANewStart() {
        MainActivity first = start();
        // Group 1, child 1 is forum 4 (闲聊). Waiting for its four threads makes sure the choice is
        // fully loaded before the second activity is built and reads it back.
        chooseForum(first, 1, 1);
        ListView firstLv = first.findViewById(R.id.lv_main);
        Await.until(() -> posts(firstLv).size() == 4);

        MainActivity second = start();
        assertEquals("闲聊", second.getSupportActionBar().getTitle());
        ListView lv = second.findViewById(R.id.lv_main);
        Await.until(() -> posts(lv).size() == 4);
        for (PlainSuperPost post : posts(lv)) {
            assertEquals(4L, post.getFid());
        }
    }

    @Test
    public void aTapOnARowOpensThatThread() {
        MainActivity activity = start();
        ListView lv = activity.findViewById(R.id.lv_main);
        Await.until(() -> !posts(lv).isEmpty());
        // Position 1 maps straight to posts(lv).get(1) because the list has no header rows before
        // the posts.
        clickRow(lv, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(posts(lv).get(1).getId(), started.getLongExtra("thread_id", 0));
    }

    @Test
    public void aBlockedThreadLeavesTheListAndShowsInTheBlockSettings() {
        MainActivity activity = start();
        ListView lv = activity.findViewById(R.id.lv_main);
        Await.until(() -> !posts(lv).isEmpty());
        int shown = posts(lv).size();
        long blocked = posts(lv).get(0).getId();
        // A long press on row 0 opens an AlertDialog, and its item 0 blocks that thread. The row
        // leaves the wrapped adapter at once, with no wait needed.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(shown - 1, posts(lv).size());
        assertFalse(ids(lv).contains(blocked));

        ListView blockedLv = Robolectric.buildActivity(BlockSettingsActivity.class).setup().get().findViewById(R.id.lv);
        // BlockSettingsActivity fills its list from posted work, so the main looper is idled
        // before its adapter is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, blockedLv.getAdapter().getCount());
        assertEquals(blocked, (long) ((BlockedThreadRecord) blockedLv.getAdapter().getItem(0)).getId());

        // It stays out when the list is loaded again.
        ListView again = start().findViewById(R.id.lv_main);
        Await.until(() -> !posts(again).isEmpty());
        assertFalse(ids(again).contains(blocked));
    }

    @Test
    public void anErrorShowsTheEmptyViewAndATapOnItRetries() {
        // The good host is rebuilt with the same @ suffix as the bad one, so restoring it keeps
        // the preference in the format the app parses.
        String goodHost = StandInServer.API_HOST + "@9999999999999";
        setApiHost("http://127.0.0.1:1@9999999999999"); // nothing listens there
        MainActivity activity = start();
        ListView lv = activity.findViewById(R.id.lv_main);
        TextView emptyView = activity.findViewById(R.id.emptyView);
        // After the failed load, the empty view shows the retry text and a toast starting with
        // 加载失败 is raised.
        Await.until(() -> "加载失败，请点击重试".contentEquals(emptyView.getText()));
        assertEquals(View.VISIBLE, emptyView.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载失败"));

        setApiHost(goodHost);
        // Tapping the empty view reloads with the restored host. Once posts arrive, the empty view
        // is hidden with GONE.
        emptyView.performClick();
        Await.until(() -> !posts(lv).isEmpty());
        assertEquals(View.GONE, emptyView.getVisibility());
    }

    @Test
    public void theTermsAreAskedOnEveryStartUntilAccepted() {
        // Robolectric keeps every dialog shown during one test, so termsDialog counts prompts
        // across all three starts.
        MainActivity first = start();
        AlertDialog terms = termsDialog(1);
        // The neutral button opens thread 11689471 and leaves the prompt on screen. The negative
        // button then closes it without accepting, so the next start asks again.
        terms.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 阅读条款
        assertEquals(11689471L, shadowOf(first).getNextStartedActivity().getLongExtra("thread_id", 0));
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        start();
        termsDialog(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work behind the positive click before the third start. termsDialog(2)
        // then proves that no third prompt appeared.
        ShadowLooper.idleMainLooper();
        start();
        termsDialog(2);
    }

    @Test
    public void aFirstStartsTimelineNamesTheBoardOnceTheForumListIsIn() {
        // The thread list comes back before the forum list, as on a first start.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        MainActivity activity;
        try {
            activity = start();
        } finally {
            // Resetting in finally keeps the immediate IO scheduler from leaking into later tests,
            // even if start() throws.
            RxJavaHooks.reset();
        }
        ListView lv = activity.findViewById(R.id.lv_main);
        ExpandableListAdapter drawer = ((ExpandableListView) activity.findViewById(R.id.explv)).getExpandableListAdapter();
        Await.until(() -> drawer.getGroupCount() == 5);
        int row = ids(lv).indexOf(50000001L); // a thread of 闲聊 (4)
        // The row index from ids(lv) is also valid on the wrapping adapter because no header
        // precedes the posts. The time text must end with the board name, which is only known once
        // the forum list has arrived.
        TextView time = lv.getAdapter().getView(row, null, lv).findViewById(R.id.createTime_tv);
        assertTrue(time.getText().toString(), time.getText().toString().endsWith("闲聊"));

        // Item 1 of the long-press dialog blocks the row's forum in the timeline. It stores a
        // blocked-forum record and raises the confirming toast.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("已在时间线中屏蔽板块：闲聊，可在设置中解除屏蔽", ShadowToast.getTextOfLatestToast());
        assertEquals("闲聊", DBServices.getInstance().loadAllTimelineBlockedForums().get(0).getBlockedForumName());
    }

    /** The terms prompt, which count starts have shown so far. */
    public static AlertDialog termsDialog(int count) {
        // Prompts are found by the text of their alertTitle, and dialogs without that view are
        // ignored. The assertion fails unless exactly count prompts have been shown, and the most
        // recent one is returned.
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.alertTitle);
            if (title != null && "使用条款".contentEquals(title.getText())) {
                shown.add((AlertDialog) dialog);
            }
        }
        assertEquals(count, shown.size());
        return shown.get(count - 1);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // each call is a fresh start reading the current preferences and database.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void setApiHost(String value) {
        // commit() writes synchronously, so the next start() already sees the new host.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_host_info", value).commit();
    }

    private static void chooseForum(MainActivity activity, int group, int child) {
        ExpandableListView explv = activity.findViewById(R.id.explv);
        Await.until(() -> explv.getExpandableListAdapter().getGroupCount() == 5);
        // Expanding the group first gives the child a flat position. The packed child position is
        // then converted into the flat index that performItemClick expects.
        explv.expandGroup(group);
        int flat = explv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        explv.performItemClick(null, flat, 0);
    }

    static void clickRow(ListView lv, int position) {
        // Row clicks closer than 500 ms of uptime apart are dropped; a user's first tap comes later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        lv.performItemClick(null, position, 0);
    }

    private static List<Long> forumIds(ExpandableListAdapter drawer, int group) {
        List<Long> ids = new ArrayList<>();
        for (int c = 0; c < drawer.getChildrenCount(group); c++) {
            ids.add(((Forum) drawer.getChild(group, c)).getId());
        }
        return ids;
    }

    private static List<PlainSuperPost> posts(ListView lv) {
        // Unwrapping drops the footer, and every remaining item is cast to PlainSuperPost.
        ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<PlainSuperPost> posts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            posts.add((PlainSuperPost) adapter.getItem(i));
        }
        return posts;
    }

    private static List<Long> ids(ListView lv) {
        List<Long> ids = new ArrayList<>();
        posts(lv).forEach(post -> ids.add(post.getId()));
        return ids;
    }

    @Test
    public void eachPageRequestFetchesItsOwnForum() {
        // Both observables are built before either is subscribed. Each must still return its own
        // forum's page, proving that a request keeps its own fid rather than sharing the last one
        // built.
        Observable<ArrayList<SuperPost>> chat = HttpClient.getInstance().getPostListRx(4, 1);
        Observable<ArrayList<SuperPost>> literature = HttpClient.getInstance().getPostListRx(30, 1);
        assertEquals(4L, chat.toBlocking().first().get(0).getFid());
        assertEquals(30L, literature.toBlocking().first().get(0).getFid());
    }
}
