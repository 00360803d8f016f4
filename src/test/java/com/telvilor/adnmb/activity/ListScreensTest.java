/*
 * Drives the posting history, subscription, search, thanks and debug screens against StandInServer
 * and checks what their lists and dialogs show. Subscription tests share one feed id, set through
 * Preferences before FeedActivity is built. The feed list carries a footer row after the threads,
 * so its counts are one above the number of threads. Two feed tests create the activity without
 * showing its window, so that only an explicit footer tap or toolbar tap loads more. listIn and
 * find locate views inside fragments and dialogs.
 */
package com.telvilor.adnmb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.PlainFeedPost;
import com.telvilor.adnmb.dao.PostingRecord;
import com.telvilor.adnmb.dao.ReplyRecord;
import com.telvilor.adnmb.fragment.PostingHistoryFragment;
import com.telvilor.adnmb.fragment.ReplyHistoryFragment;
import com.telvilor.adnmb.model.FeedPost;
import com.telvilor.adnmb.model.SearchResult;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.tools.DBServices;

import com.telvilor.adnmb.testing.Await;
import com.telvilor.adnmb.testing.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Posting history, subscriptions, search and thanks screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Feed id the subscription tests read and change through the server, both from the activity
     * and directly through the API service.
     */
    private static final String FEED = "standin-feed-uuid-0001";

    @Test
    public void historyTabsShowAPostedThreadAndAReplyWithTheirCounts() {
        // Both records share one timestamp, and each must appear once in its own tab.
        long now = System.currentTimeMillis();
        DBServices.getInstance().savePostingRecord(new PostingRecord(null, null, "闲聊", "uidA", "标题", "", "我发的新串", now));
        DBServices.getInstance().saveReplyRecord(new ReplyRecord(null, 50000001L, "uidA", "我的回复", "主题内容", now));

        PostingHistoryActivity activity = Robolectric.buildActivity(PostingHistoryActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab);
        // The tab titles carry the record counts, so a single posting and a single reply read (1)
        // each.
        Await.until(() -> "发串 (1)".equals(String.valueOf(tabs.getTabAt(0).getText()))
                && "回复 (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        ListView posts = listIn(activity, PostingHistoryFragment.class);
        ListView replies = listIn(activity, ReplyHistoryFragment.class);
        Await.until(() -> posts.getCount() == 1 && replies.getCount() == 1);
        // Each tab must show the saved record's own content field, not the other record's.
        assertEquals("我发的新串", ((PostingRecord) posts.getItemAtPosition(0)).getContent());
        assertEquals("我的回复", ((ReplyRecord) replies.getItemAtPosition(0)).getReplyContent());
    }

    @Test
    public void aSubscribedThreadListsAndUnsubscribingRemovesIt() {
        // Set before the activity is built, so its first load already uses this feed.
        Preferences.putFeedId(FEED);
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).setup().get();

        // the back-up tip: ticking "don't show again" and OK keeps it from coming back
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // a new install has no duplicated feed id to warn of
        assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().startsWith("卸载客户端"));
        ((CheckBox) find(tip.getWindow().getDecorView(), CheckBox.class)).setChecked(true);
        // The checkbox is ticked before OK, which is what later keeps the tip from appearing
        // again.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView lv = activity.findViewById(R.id.lv);
        // Three rows are two subscribed threads plus the footer.
        Await.until(() -> lv.getCount() == 3);
        assertEquals(50000020L, (long) ((PlainFeedPost) lv.getItemAtPosition(0)).getId());
        assertEquals(50000001L, (long) ((PlainFeedPost) lv.getItemAtPosition(1)).getId());

        // The listener is called directly with position 0, as a long press on the first thread
        // would.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation one thread and the footer remain.
        Await.until(() -> lv.getCount() == 2);
        assertEquals(50000001L, (long) ((PlainFeedPost) lv.getItemAtPosition(0)).getId());

        // the server dropped it too, and the ticked tip does not show again
        Dialog last = ShadowDialog.getLatestDialog();
        // A second FeedActivity reloads from the server. The assertSame below proves it opened no
        // new dialog, so the ticked tip stayed hidden.
        FeedActivity again = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ListView lv2 = again.findViewById(R.id.lv);
        Await.until(() -> lv2.getCount() == 2);
        assertEquals(50000001L, (long) ((PlainFeedPost) lv2.getItemAtPosition(0)).getId());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /**
     * A word query lists the server's hits and hides the jump shortcut. An all-digit query shows
     * the shortcut, which opens that thread.
     */
    @Test
    public void searchFindsAPostByAWordAndOffersTheJumpForAnAllDigitQuery() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        ListView lv = activity.findViewById(R.id.lv);
        View shortcut = activity.findViewById(R.id.layout_shortcut);

        // The second argument submits the query as pressing search would.
        searchView.setQuery("风里有雨", true);
        Await.until(() -> lv.getCount() == 2);
        assertEquals("50000040", ((SearchResult.Hit) lv.getItemAtPosition(0)).get_id());
        assertEquals(View.GONE, shortcut.getVisibility());

        searchView.setQuery("50000010", true);
        // Checked with no wait, so the shortcut appears as soon as the query is submitted, without
        // a server round trip.
        assertEquals(View.VISIBLE, shortcut.getVisibility());
        activity.findViewById(R.id.tv_shortcut_hint).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), next.getComponent().getClassName());
        // The thread id in the intent is the query parsed as a number.
        assertEquals(50000010L, next.getLongExtra("thread_id", 0));
    }

    @Test
    public void thanksListShowsTheServersSponsors() {
        ThanksActivity activity = Robolectric.buildActivity(ThanksActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        Await.until(() -> lv.getCount() > 1);
        // Row 0 is a header, so the first sponsor is at position 1. getView builds a fresh row
        // instead of reading a laid-out child.
        View first = lv.getAdapter().getView(1, null, lv);
        assertEquals("阿猫", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_times)).getText().toString());
        String header = ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString();
        assertTrue(header, header.contains("最后更新于："));
    }

    @Test
    public void theScreensAreReachedFromTheMainMenuAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.action_search, R.id.action_feed, R.id.action_posting_history};
        Class<?>[] screens = {SearchActivity.class, FeedActivity.class, PostingHistoryActivity.class};
        for (int i = 0; i < items.length; i++) {
            // items and screens are parallel arrays: the i-th menu item must start the i-th
            // activity.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_activity_container);
        Preference thanks = fragment.findPreference("thanks_list");
        // The listener is called directly, without going through the preference click path.
        thanks.getOnPreferenceClickListener().onPreferenceClick(thanks);
        assertEquals(ThanksActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugOpensOnTheOwnDeviceShowsTheTestNoticeAndSwitchesTheFlag() {
        // Set before MainActivity is built, so its debug entry leads to DebugActivity.
        Preferences.putIsOwnDevice(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_debug));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        debug.findViewById(R.id.btn_test_notice).performClick();
        // Waits for a dialog that is both showing and carries the test notice text.
        Await.until(() -> {
            Dialog notice = ShadowDialog.getLatestDialog();
            TextView message = notice == null ? null : notice.findViewById(android.R.id.message);
            return message != null && notice.isShowing() && message.getText().toString().contains("这是一条测试公告");
        });

        // Tapping the own-device control must turn the flag stored through Preferences off again.
        debug.findViewById(R.id.own_device).performClick();
        assertTrue(!Preferences.isOwnDevice());
    }

    /**
     * Finds the fragment of the given class among those currently added and returns its list. It
     * fails the test if the tab's fragment is absent.
     */
    private static ListView listIn(PostingHistoryActivity activity, Class<?> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.lv);
            }
        }
        throw new AssertionError(tab + " is not shown");
    }

    /**
     * Depth-first search in child order. It returns the first view of the type, the view itself
     * included, or null if the tree holds none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFooterTapAfterAFailedNextPageLoadsThatPage() {
        // nine new threads make eleven subscriptions: a page of ten and a page of one
        StandInServer.setCooldownSeconds(0);
        MediaType text = MediaType.parse("text/plain");
        for (int i = 0; i < 9; i++) {
            Map<String, RequestBody> parts = new HashMap<>();
            parts.put("fid", RequestBody.create(text, "4"));
            parts.put("content", RequestBody.create(text, "feed filler " + i));
            String answer = HttpClient.getInstance().getServerHostRetrofitService()
                    .doNewPostRx("userhash=cookie-alpha-7Xz2mPw", "Landao", parts).toBlocking().first();
            // The new thread's number is read from the "No.<digits>" in the posting answer and
            // then subscribed to the feed.
            Matcher no = Pattern.compile("No\\.(\\d+)").matcher(answer);
            assertTrue(answer, no.find());
            HttpClient.getInstance().getApiHostRetrofitService().addFeed(FEED, no.group(1), "Landao").toBlocking().first();
        }
        Preferences.putFeedId(FEED);
        // Its window is not shown here, so no layout pass starts the next page by itself (this
        // host lays out every row at once): only the footer does.
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).create().start().resume().get();
        ListView lv = activity.findViewById(R.id.lv);
        // Eleven rows are the first page of ten threads plus the footer at position 10.
        Await.until(() -> lv.getCount() == 11);

        // the next page finds the host not answering; the footer then offers a retry
        Preferences.putApiHost("http://127.0.0.1:9");
        // The API service is rebuilt so the new host takes effect. The next page request then
        // fails.
        HttpClient.getInstance().resetApiHostRetrofitService();
        MainActivityTest.clickRow(lv, 10);
        // The footer view is fetched once and its text re-read while waiting. The adapter must
        // therefore hand out this same footer view.
        TextView footer = (TextView) lv.getAdapter().getView(10, null, lv);
        Await.until(() -> "加载失败，请点击重试".equals(footer.getText().toString()));

        Preferences.putApiHost(StandInServer.API_HOST);
        // Rebuilt again on the working host, so the retry from the footer can reach the server.
        HttpClient.getInstance().resetApiHostRetrofitService();
        MainActivityTest.clickRow(lv, 10);
        // Twelve rows are all eleven threads plus the footer, with the second page's single thread
        // at position 10.
        Await.until(() -> lv.getCount() == 12);
        assertEquals(50000001L, (long) ((PlainFeedPost) lv.getItemAtPosition(10)).getId());
    }

    @Test
    public void aReloadLandingWhileTheUnsubscribeDialogIsOpenKeepsThePressedThread() {
        Preferences.putFeedId(FEED);
        // not shown, so no layout pass starts a next page that would hold back the reload below
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class).create().start().resume().get();
        ListView lv = activity.findViewById(R.id.lv);
        Await.until(() -> lv.getCount() == 3);
        // subscribed meanwhile elsewhere, it comes first on the next page 1
        HttpClient.getInstance().getApiHostRetrofitService().addFeed(FEED, "50000010", "Landao").toBlocking().first();

        // a tap on the toolbar at the top reloads; the long press comes before the reload lands
        activity.findViewById(R.id.toolbar).performClick();
        // The long press hits row 0 of the old list, the first of the original threads, before the
        // reload adds the new thread at the top.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Four rows are the three subscriptions plus the footer, so the reload has landed while
        // the dialog is still open.
        Await.until(() -> lv.getCount() == 4);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back to three rows, and the new thread is still first: the thread removed was the one
        // pressed, not whatever row 0 holds now.
        Await.until(() -> lv.getCount() == 3);
        assertEquals(50000010L, (long) ((PlainFeedPost) lv.getItemAtPosition(0)).getId());
        assertEquals(50000001L, (long) ((PlainFeedPost) lv.getItemAtPosition(1)).getId());
        List<Long> ids = new ArrayList<>();
        // Page 1 is read back from the server to check that the unsubscribe reached it, not just
        // the list.
        for (FeedPost post : HttpClient.getInstance().getApiHostRetrofitService()
                .getFeed(FEED, 1, "Landao").toBlocking().first()) {
            ids.add(post.getId());
        }
        assertEquals(List.of(50000010L, 50000001L), ids);
    }
}
