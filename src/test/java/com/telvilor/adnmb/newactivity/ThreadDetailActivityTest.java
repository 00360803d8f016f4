/*
 * Opens ThreadDetailActivity with a thread_id extra against the server the tests use. It then
 * drives the screen's ListView through the footer, menu items, taps and long presses, waiting with
 * Await.until because pages arrive asynchronously. posts reads every row but the footer as a
 * PlainPost, so counts include the thread's own post: 20 is the opening post plus a first page of
 * 19 replies. Other tests call GetThreadDetailOnSubscribe, GetQuoteOnSubscribe, ThreadPage and the
 * Retrofit services directly. One test swaps in a held io scheduler to make two screens start
 * their loads together.
 */
package com.telvilor.adnmb.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.FeedPost;
import com.telvilor.adnmb.network.GetQuoteOnSubscribe;
import com.telvilor.adnmb.network.GetThreadDetailOnSubscribe;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.Post;
import com.telvilor.adnmb.newmodel.ThreadPage;
import com.telvilor.adnmb.newmodel.ThreadPageResponse;
import com.telvilor.adnmb.newmodel.ThreadState;

import com.telvilor.adnmb.testing.Await;
import com.telvilor.adnmb.testing.ObjectBoxMachine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The thread screen (ThreadDetailActivity with its fragment) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailActivityTest {

    private static final long LONG_THREAD = 50000010L; // 45 replies: pages of 19, 19, 7; 9 by the poster

    @Before
    public void freshCache() {
        // Every test here needs the object store, so each one is skipped when this assumption
        // fails.
        ObjectBoxMachine.assumeAvailable();
        // The store outlives one test's app: start each test with no cached thread or saved place.
        ThreadState.getBox().removeAll();
        ThreadPage.getBox().removeAll();
        Post.getBox().removeAll();
    }

    @Test
    public void pagesLoadAndAppendInOrderAndTheLastPageIsReloadedWithoutDuplicates() throws Exception {
        ListView lv = open(LONG_THREAD).get().findViewById(R.id.lv);
        // Each footer click appends the next page: 20 rows at first, 39 after the second page of
        // 19, and 46 after the third page of 7.
        Await.until(() -> posts(lv).size() == 20, 20);
        clickFooter(lv);
        Await.until(() -> posts(lv).size() == 39, 20);
        clickFooter(lv);
        Await.until(() -> posts(lv).size() == 46, 20);
        List<PlainPost> posts = posts(lv);
        assertEquals(LONG_THREAD, posts.get(0).getPostId());
        // Reply i reads 第i条回复 and the ids rise strictly, so the pages were appended in order, with
        // no gap, repeat or swap.
        for (int i = 1; i < posts.size(); i++) {
            assertEquals("第" + i + "条回复", posts.get(i).getContent().toString());
            assertTrue(posts.get(i).getPostId() > posts.get(i - 1).getPostId());
        }

        // The partial last page is fetched again: a new reply shows once, the old ones stay single.
        postReply(LONG_THREAD, "新的一条");
        clickFooter(lv);
        // Only one row is added, 47 against 46, so the seven known replies were merged rather than
        // added again, and the new reply comes last at index 46.
        Await.until(() -> posts(lv).size() == 47, 20);
        assertEquals("新的一条", posts(lv).get(46).getContent().toString());
        assertEquals("第45条回复", posts(lv).get(45).getContent().toString());
    }

    @Test
    public void posterOnlyShowsOnlyThePostersPosts() throws Exception {
        ActivityController<ThreadDetailActivity> controller = open(LONG_THREAD);
        ListView lv = controller.get().findViewById(R.id.lv);
        Await.until(() -> posts(lv).size() == 20, 20);

        // Poster-only mode replaces the list: 10 rows, the opening post plus the poster's 9
        // replies, all sharing the first row's user hash.
        shadowOf(controller.get()).clickMenuItem(R.id.action_poster_only);
        Await.until(() -> posts(lv).size() == 10, 20);
        String poster = posts(lv).get(0).getUserHash();
        for (PlainPost post : posts(lv)) {
            assertEquals(poster, post.getUserHash());
        }
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // The menu item's checked state follows the mode.
        assertTrue(toolbar.getMenu().findItem(R.id.action_poster_only).isChecked());
    }

    @Test
    public void theSavedPlaceComesBackOnANewVisit() throws Exception {
        ActivityController<ThreadDetailActivity> first = open(LONG_THREAD);
        ListView lv = first.get().findViewById(R.id.lv);
        Await.until(() -> posts(lv).size() == 20, 20);
        clickFooter(lv);
        Await.until(() -> posts(lv).size() == 39, 20);
        // The place is later compared by post id, not by position, since the reopened list may
        // load a different set of rows.
        lv.setSelection(25);
        Await.until(() -> lv.getFirstVisiblePosition() == 25, 20);
        long place = posts(lv).get(25).getPostId();
        // Destroying the first screen and then waiting for a single ThreadState row makes sure its
        // place is stored before the second visit opens.
        first.pause().stop().destroy();
        Await.until(() -> ThreadState.getBox().count() == 1, 20);

        ListView again = open(LONG_THREAD).get().findViewById(R.id.lv);
        // The condition keeps the first visible position below the last index, the footer, so
        // posts(again).get never reads past the posts.
        Await.until(() -> again.getCount() > 1 && again.getFirstVisiblePosition() < again.getCount() - 1
                && posts(again).get(again.getFirstVisiblePosition()).getPostId() == place, 20);
    }

    @Test
    public void aQuoteLinkShowsTheQuotedPostsText() throws Exception {
        ActivityController<ThreadDetailActivity> controller = open(50000001L);
        ListView lv = controller.get().findViewById(R.id.lv);
        Await.until(() -> posts(lv).size() == 4 && lv.getChildCount() > 1, 20);

        // ListView children cover only the visible rows, so the child index is position 1, the
        // first reply, minus the first visible position.
        TextView content = lv.getChildAt(1 - lv.getFirstVisiblePosition()).findViewById(R.id.content_tv);
        Spanned text = (Spanned) content.getText();
        // The reply's first link is a quote link whose URL carries the quoted post's id as postid.
        URLSpan quote = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals("landao://quote/?postid=50000001", quote.getURL());
        // Tapping the midpoint of the span's range hits a character inside the link rather than at
        // its edge.
        tap(content, (text.getSpanStart(quote) + text.getSpanEnd(quote)) / 2);

        // The dialog is filled after the quoted post loads; quotedText returns an empty string
        // until then.
        Await.until(() -> quotedText(controller.get()).startsWith("今天的天空很蓝"), 20);

        // an open quote dialog comes back with its post after a rotation
        controller.recreate();
        // After recreate, controller.get() is the new instance, so the dialog found here is the
        // one restored with it.
        Await.until(() -> quotedText(controller.get()).startsWith("今天的天空很蓝"), 20);
    }

    @Test
    public void subscribeThenUnsubscribeReachTheServersFeed() throws Exception {
        Activity activity = open(LONG_THREAD).get();
        // Each menu action asks the server, reports success in a toast, and is then confirmed by
        // reading the server's feed for the thread id.
        shadowOf(activity).clickMenuItem(R.id.action_add_feed);
        Await.until(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertTrue(feed().contains(LONG_THREAD));

        shadowOf(activity).clickMenuItem(R.id.action_del_feed);
        Await.until(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertFalse(feed().contains(LONG_THREAD));
    }

    @Test
    public void pagesFromPage101OnAreCheckedAgainstThePagesBefore() throws Exception {
        // A page past 100 needs a full page 100 first; this thread has 3 pages.
        try {
            // LONG_THREAD has only 3 pages, so page 100 is empty and the request for page 101
            // fails. Its message says page 100 has no data or is not full.
            GetThreadDetailOnSubscribe.getThreadModeObservable(LONG_THREAD, 101).toBlocking().first();
            fail("page 101 of a 3-page thread must fail");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("第100页无数据或数据未满"));
        }

        // Stores page 1 of thread 70000001 with replies 70000002 and 70000003.
        assertTrue(page(1, 70000002L).saveToDBIfPossible());
        // Page 101 from 70000003 holds 70000003 and 70000004, and 70000003 is already stored. The
        // page is flagged, refused, and leaves no replies under page 101.
        ThreadPage repeated = page(101, 70000003L);
        assertTrue("a page 101 repeating earlier posts is a duplicate", repeated.checkIfDuplicatePostInDB());
        assertFalse(repeated.saveToDBIfPossible());
        assertTrue(Post.queryRepliesOfPage(70000001L, 101, false).isEmpty());
        // The same ids on page 100 are not flagged. Page 101 from 70000005 holds 70000005 and
        // 70000006, both above the stored 70000003.
        assertFalse("pages up to 100 are not checked", page(100, 70000003L).checkIfDuplicatePostInDB());
        assertFalse("newer posts are no duplicate", page(101, 70000005L).checkIfDuplicatePostInDB());
    }

    @Test
    public void postNumbersArePickedForAMultiQuoteReplyAndALongPressQuotesOnePost() throws Exception {
        ThreadDetailActivity activity = open(50000001L).get();
        ListView lv = activity.findViewById(R.id.lv);
        Await.until(() -> posts(lv).size() == 4 && lv.getChildCount() > 3, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the listener's double-tap guard
        // Each click on a post number appends a >>No. line and starts the reply screen with the
        // text gathered so far, so the second start carries both quotes in click order.
        row(lv, 1).findViewById(R.id.postid_tv).performClick();
        assertEquals(">>No." + posts(lv).get(1).getPostId() + "\n", replyContent(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(lv, 3).findViewById(R.id.postid_tv).performClick();
        assertEquals(">>No." + posts(lv).get(1).getPostId() + "\n>>No." + posts(lv).get(3).getPostId() + "\n",
                replyContent(activity));

        // A long press on a row offers copy, reply, report and share; reply quotes that post alone.
        View row = row(lv, 2);
        // The point is the middle of row 2 in the list's own coordinates: half the row's width
        // across, and its top plus half its height down.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A full second of virtual time between down and up makes the list see a long press, not a
        // tap. The dialog's reply button then opens the reply screen quoting that post alone.
        lv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lv.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.reply).performClick();
        assertEquals(">>No." + posts(lv).get(2).getPostId() + "\n", replyContent(activity));
    }

    /** A page of thread 70000001 (known to this device only) holding replies firstId, firstId + 1. */
    private static ThreadPage page(int page, long firstId) throws Exception {
        // String.format fills the id and the user id with the same number, so reply 70000002 has
        // user u70000002.
        String reply = "{\"id\":%d,\"userid\":\"u%d\",\"now\":\"2026-11-05(四)20:00:00\",\"content\":\"r\"}";
        String json = "{\"id\":70000001,\"userid\":\"u0\",\"now\":\"2026-11-05(四)20:00:00\",\"content\":\"t\","
                + "\"ReplyCount\":2000,\"Replies\":[" + String.format(reply, firstId, firstId) + ","
                + String.format(reply, firstId + 1, firstId + 1) + "]}";
        // The JSON goes through the app's own Gson, so its field names must match the
        // ThreadPageResponse mapping before ThreadPage.generate builds the page.
        return ThreadPage.generate(HttpClient.getGson().fromJson(json, ThreadPageResponse.class), page, false);
    }

    /** Started with the intent ThreadDetailActivity.start builds. */
    private static ActivityController<ThreadDetailActivity> open(long threadId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadDetailActivity.class)
                .putExtra("thread_id", threadId);
        // setup runs the screen through create, start and resume, so its first page request begins
        // here.
        return Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup();
    }

    private static List<PlainPost> posts(ListView lv) {
        List<PlainPost> posts = new ArrayList<>();
        // The footer takes the last positions, so stopping at count minus footer count keeps only
        // posts. An empty list gives an empty result.
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            posts.add((PlainPost) lv.getItemAtPosition(i));
        }
        return posts;
    }

    /** The text that the reply screen, started by the thread screen, opens with. */
    private static String replyContent(Activity activity) {
        // getNextStartedActivityForResult removes the intent it returns, so each call reads the
        // next reply screen started.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("content");
    }

    private static View row(ListView lv, int position) {
        // Gives null when the position is off screen, which is why callers first wait for enough
        // children.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static void clickFooter(ListView lv) {
        // Asks the adapter for the view at the last position, the footer, and clicks that fresh
        // view, so the list need not have it laid out.
        lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
    }

    /** A finger's tap on the character at offset of a laid-out text view. */
    private static void tap(TextView tv, int offset) {
        Layout layout = tv.getLayout();
        int line = layout.getLineForOffset(offset);
        // Turns a text offset into view coordinates. x is the glyph's position plus the left
        // padding, and y is the middle of its line plus the top padding.
        float x = layout.getPrimaryHorizontal(offset) + tv.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + tv.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        tv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Only 50 ms pass between down and up, so the text view sees a tap.
        tv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void postReply(long threadId, String content) {
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> parts = new HashMap<>();
        // resto carries the thread id and content carries the text, each as a plain-text part of
        // the multipart reply form.
        parts.put("resto", RequestBody.create(text, String.valueOf(threadId)));
        parts.put("content", RequestBody.create(text, content));
        String answer = HttpClient.getInstance().getServerHostRetrofitService()
                .doReplyPostRx("userhash=cookie-alpha-7Xz2mPw", "Landao", parts).toBlocking().first();
        // The server's answer must contain 回复成功, meaning the reply went through.
        assertTrue(answer, answer.contains("回复成功"));
    }

    private static List<Long> feed() {
        List<Long> ids = new ArrayList<>();
        for (FeedPost post : HttpClient.getInstance().getApiHostRetrofitService()
                .getFeed(Preferences.getFeedId(), 1, "YOUR_APP_ID").toBlocking().first()) {
            ids.add(post.getId());
        }
        return ids;
    }

    @Test
    public void twoThreadScreensOpenedTogetherEachShowTheirOwnThread() {
        // Both screens ask for their first page before the io threads take up either request.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ListView first;
        ListView second;
        try {
            first = open(LONG_THREAD).get().findViewById(R.id.lv);
            second = open(50000001L).get().findViewById(R.id.lv);
            io.triggerActions();
        } finally {
            RxJavaHooks.reset();
        }
        // Each list must hold its own thread, checked by row count and first post id, so the two
        // loads do not share or overwrite results.
        Await.until(() -> posts(first).size() == 20 && posts(second).size() == 4, 20);
        assertEquals(LONG_THREAD, posts(first).get(0).getPostId());
        assertEquals(50000001L, posts(second).get(0).getPostId());
    }

    @Test
    public void eachQuoteRequestFetchesItsOwnPost() {
        // Both observables exist before either is subscribed, yet each still yields its own post
        // when run.
        Observable<PlainPost> first = GetQuoteOnSubscribe.getObservable(50000001L);
        Observable<PlainPost> second = GetQuoteOnSubscribe.getObservable(LONG_THREAD);
        assertEquals(50000001L, first.toBlocking().first().getPostId());
        assertEquals(LONG_THREAD, second.toBlocking().first().getPostId());
    }

    /** The quoted post's text in the screen's quote dialog, "" until it shows. */
    private static String quotedText(ThreadDetailActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_quotedialog_dialogfragment");
        // Each step allows null: no fragment, no dialog yet or no content view gives an empty
        // string.
        TextView quoted = dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(R.id.content_tv);
        return quoted == null ? "" : quoted.getText().toString();
    }
}
