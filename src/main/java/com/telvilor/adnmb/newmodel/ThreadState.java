/*
 * Saves and restores where the reader was in a thread, keyed by thread id and poster-mode flag, in
 * an ObjectBox store. It also keeps the list of posts a ListView shows as pages load forward,
 * backward or by jump. restoreAsync runs restore inside a store transaction off the main thread
 * and hands the result to the main thread. restore needs a valid saved page range, a cache for
 * every page in it, page 1 and the root post. saveAsync, called on the main thread, records the
 * top non-ad post, its pixel offset and the visible page range, then replaces the stored record.
 * The dispose methods share pageMap, listViewDataSet and the data set's first and last page
 * numbers, join adjacent cached pages and move the list back to the row the reader was on.
 */
package com.telvilor.adnmb.newmodel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.newadapter.ThreadDetailListAdapter;
import com.telvilor.adnmb.tools.ObjectBox;
import com.telvilor.adnmb.tools.ThreadChecker;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.tools.UmengServiceHelper;

import io.objectbox.Box;
import io.objectbox.TxCallback;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * @Description 专门记录阅读状态，方便阅读上次阅读中断的帖子
 */

@Entity
public class ThreadState {
    public static final String TAG = "ThreadState";
    private long threadId;
    private boolean posterMode;
    @Id
    private long id;
    /**
     * Id of the topmost visible post that is not an ad; restore finds it again to place the list.
     */
    private long firstVisibleNonAdPostId;
    /**
     * Pixel offset of the top row's view, as returned by getTop; reset to 0 whenever that exact
     * post cannot be shown at the top.
     */
    private int distanceToTop;
    /**
     * The saved visible page range; restore and saveAsync treat 0 or first > last as invalid.
     */
    private int firstVisiblePageNum;
    private int lastVisiblePageNum;
    /**
     * Set only by saveAsync, from TimeHelper, just before the record is stored.
     */
    private Date createdAt;
    /**
     * List index restore picks for the first visible row; not stored.
     */
    @Transient
    private int firstVisiblePosition;
    /**
     * Lowest and highest page numbers whose replies are in listViewDataSet; 0 and 0 means nothing
     * is loaded yet, and getNextPageNumForLoad then returns 1.
     */
    @Transient
    private int firstPageNumOfDataSet = 0;
    @Transient
    private int lastPageNumOfDataSet = 0;
    @Transient
    private PlainRootPost rootPost;
    @Transient
    private List<PlainPost> listViewDataSet = new ArrayList<>();
    /**
     * Page number to parsed page; a concurrent map because restoreAsync's callback adds entries
     * while the main thread may already be using the result.
     */
    @Transient
    private Map<Integer, PlainThreadPage> pageMap = new ConcurrentHashMap<>();
    /**
     * Time of the last load that ended on a page that was not full; isEnableToLoadNextOnScroll
     * waits 30 s after it before retrying.
     */
    @Transient
    private long lastTryLoadNextPageTimestamp = 0;
    @Transient
    private boolean stopLoadNextOnScroll = false;

    public ThreadState() {

    }

    /**
     * Takes every stored field; the transient fields keep their defaults.
     */
    public ThreadState(long id, long threadId, boolean posterMode, long firstVisibleNonAdPostId, int distanceToTop, int firstVisiblePageNum, int lastVisiblePageNum, Date createdAt) {
        this.id = id;
        this.threadId = threadId;
        this.posterMode = posterMode;
        this.firstVisibleNonAdPostId = firstVisibleNonAdPostId;
        this.distanceToTop = distanceToTop;
        this.firstVisiblePageNum = firstVisiblePageNum;
        this.lastVisiblePageNum = lastVisiblePageNum;
        this.createdAt = createdAt;
    }

    /**
     * restoreAsync calls this on the main thread.
     */
    public interface Callback<R> {
        void onComplete(R entity);
    }

    /**
     * Leaves id at 0, so the first put creates a new record.
     */
    public ThreadState(long threadId, boolean posterMode) {
        this.threadId = threadId;
        this.posterMode = posterMode;
    }

    /**
     * Delivers restore's result, which may be null, to the callback on the main looper. Then, on
     * the callback's thread, it adds any visible-range page that pageMap lacks and whose entry
     * reports isAbleToRestore.
     */
    public static void restoreAsync(final long threadId, final boolean posterMode, final Callback<ThreadState> callback) {
        ObjectBox.getBoxStore().callInTxAsync(new Callable<ThreadState>() {
            @Override
            public ThreadState call() throws Exception {
                return restore(threadId, posterMode);
            }
        }, new TxCallback<ThreadState>() {
            // Only the first txFinished call delivers a result; later calls just print their
            // error.
            boolean finished = false;
            @Override
            public void txFinished(final ThreadState result, Throwable error) {
                if (finished) {
                    if (error != null) {
                        error.printStackTrace();
                    }
                    return;
                }
                finished = true;

                // Posted, not called, so the callback runs on the UI thread; the page top-up below
                // can run at the same time as it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(result);
                    }
                });
                if (result == null) {
                    return;
                }

                // 补全可见范围内尚未载入的页面缓存
                final int[] restoredPageNumbers = new int[result.getLastVisiblePageNum() - result.getFirstVisiblePageNum() + 1];
                // Fills in the visible page numbers in order, e.g. first 3 and last 5 give [3, 4,
                // 5].
                for (int n = result.getFirstVisiblePageNum(), i = 0; n <= result.getLastVisiblePageNum(); n++, i++) {
                    restoredPageNumbers[i] = n;
                }
                final List<ThreadPage> threadPageCaches = ThreadPage.restoreAll(result.threadId, result.posterMode, restoredPageNumbers);
                Map<Integer, PlainThreadPage> restoredPageMap = new HashMap<>();
                for (ThreadPage cache : threadPageCaches) {
                    // Pages already in the map keep their existing entry.
                    if (result.pageMap.get(cache.getPage()) != null) {
                        continue;
                    }
                    PlainThreadPage entry = PlainThreadPage.generate(cache);
                    if (entry.isAbleToRestore()) {
                        restoredPageMap.put(cache.getPage(), entry);
                    }
                }
                if (!restoredPageMap.isEmpty()) {
                    result.pageMap.putAll(restoredPageMap);
                }
            }
        });
    }

    /**
     * 从数据库恢复阅读状态，所需缓存缺失时返回null
     */
    private static ThreadState restore(long threadId, boolean posterMode) {
        // Must run off the main thread; restoreAsync calls it inside the store transaction.
        ThreadChecker.checkWorkerThread();
        List<ThreadState> storedStates;
        try (Query<ThreadState> query = getBox().query()
                .equal(ThreadState_.threadId, threadId)
                .equal(ThreadState_.posterMode, posterMode)
                .build()) {
            storedStates = query.find();
        }
        // With zero or with duplicate records for this thread and mode, all of them are deleted
        // and nothing is restored.
        if (storedStates.size() != 1) {
            getBox().remove(storedStates);
            return null;
        }

        final ThreadState result = storedStates.get(0);
        // Rejects a record with no post id or a bad range, e.g. first page 0, or first 5 with last
        // 3.
        if (result.getFirstVisibleNonAdPostId() <= 0
                || result.getFirstVisiblePageNum() == 0
                || result.getLastVisiblePageNum() == 0
                || result.getFirstVisiblePageNum() > result.getLastVisiblePageNum()) {
            return null;
        }

        // rootPost为必需，因为列表数据需用其进行更新和恢复
        Post rawRootPost = Post.queryRootPost(threadId, posterMode);
        if (rawRootPost == null) {
            return null;
        }
        result.rootPost = PlainRootPost.generate(rawRootPost);

        // 搜集restoredPages，有必要时填入rootPage
        boolean isFirstPageRestored = false;
        // Every page in the saved range must have a cache, or the restore fails; replies are
        // appended in page order.
        for (int pageNum = result.getFirstVisiblePageNum(); pageNum <= result.getLastVisiblePageNum(); pageNum++) {
            ThreadPage cache = ThreadPage.restore(threadId, pageNum, posterMode);
            if (cache == null) {
                return null;
            }
            if (cache.getPage() == 1)
                isFirstPageRestored = true;
            PlainThreadPage entry = PlainThreadPage.generate(cache);
            result.pageMap.put(pageNum, entry);
            result.listViewDataSet.addAll(entry.getReplies());
        }
        // The root post comes first only when the range starts at page 1.
        if (result.firstVisiblePageNum == 1) {
            result.listViewDataSet.add(0, result.rootPost);
        }

        // This happens when the range starts after page 1 and its pages hold no replies.
        if (result.listViewDataSet.isEmpty()) {
            return null;
        }

        // Page 1 must be in pageMap even when it is outside the range, because getEggType and
        // getPosterIconDrawableRes read it.
        if (!isFirstPageRestored) {
            final ThreadPage cache = ThreadPage.restore(threadId, 1, posterMode);
            if (cache == null) {
                return null;
            }
            result.pageMap.put(1, PlainThreadPage.generate(cache));
        }

        // The restored list covers exactly the saved range.
        result.firstPageNumOfDataSet = result.firstVisiblePageNum;
        result.lastPageNumOfDataSet = result.lastVisiblePageNum;
        result.firstVisiblePosition = 0;

        // 定位
        if (result.listViewDataSet.get(0).getPostId() > result.firstVisibleNonAdPostId) {
            // Every item's id is above the saved one, so the list starts at its first item with no
            // offset.
            result.firstVisiblePosition = 0;
            result.distanceToTop = 0;
            return result;
        }

        // The saved post lies within the list's ids, e.g. 200 to 499 with 350 saved. An exact
        // match keeps the saved offset; otherwise the first larger id is used with offset 0.
        if (result.listViewDataSet.get(result.listViewDataSet.size() - 1).getPostId() >= result.firstVisibleNonAdPostId) {
            // 如200-499
            for (int n = 0; n < result.listViewDataSet.size(); n++) {
                PlainPost post = result.listViewDataSet.get(n);
                if (post.getPostId() == result.firstVisibleNonAdPostId) {
                    result.firstVisiblePosition = n;
                    return result;
                } else if (post.getPostId() > result.firstVisibleNonAdPostId) {
                    result.firstVisiblePosition = n;
                    result.distanceToTop = 0;
                    return result;
                }
            }
        } else {
            // 如100-199
            result.firstVisiblePosition = result.listViewDataSet.size() - 1;
            // Every item precedes the saved post, e.g. 100 to 199 with 350 saved, so the last item
            // is shown at the top.
            result.distanceToTop = 0;
            return result;
        }
        // Not reached in practice: the last item's id is at least the saved id, so the scan
        // returns by then.
        return result;
    }

    /**
     * Builds the state from the current ListView on the main thread, then replaces the stored
     * record in a background transaction. It stores nothing if the thread id, list, top post or
     * page range is unusable.
     */
    public void saveAsync(final ListView listView) {
        ThreadChecker.checkIfMainThread();
        if (threadId <= 0) {
            return;
        }
        if (listViewDataSet == null || listViewDataSet.isEmpty()) {
            return;
        }

        // 令distanceToTop负责显示某个位置
        PlainPost topPost;
        {
            int firstPostIndex = listView.getFirstVisiblePosition();
            // A first position past the data, such as a footer row, gives nothing to save.
            if (firstPostIndex >= listViewDataSet.size()) {
                return;
            }
            topPost = listViewDataSet.get(firstPostIndex);
            // With an ad at the top, the next non-ad post below it is saved with offset 0; if only
            // ads remain, nothing is saved.
            if (topPost.isAd()) {
                distanceToTop = 0;
                topPost = null;
                for (int i = firstPostIndex + 1; i < listViewDataSet.size(); i++) {
                    if (!listViewDataSet.get(i).isAd()) {
                        topPost = listViewDataSet.get(i);
                        break;
                    }
                }
            } else {
                // Child 0 is the top row on screen; its top is 0 or negative when the row is
                // partly scrolled off.
                final View firstView = listView.getChildAt(0);
                distanceToTop = firstView != null ? firstView.getTop() : 0;
            }
            if (topPost == null) {
                return;
            }
            this.firstVisibleNonAdPostId = topPost.getPostId();
        }

        // WARNING!
        // 假定了listViewDataSet是按照楼层顺序排列的！
        {
            // Clamped so a footer row past the data maps to the last item.
            int lastPostIndex = listView.getLastVisiblePosition();
            if (lastPostIndex >= listViewDataSet.size()) {
                // 应该是未计入footerView
                lastPostIndex = listViewDataSet.size() - 1;
            }
            PlainPost lastPost = listViewDataSet.get(lastPostIndex);
            if (lastPost == null) {
                return;
            }

            // Pages come from the top and bottom posts. A range that is reversed or has a page 0
            // is not saved.
            firstVisiblePageNum = topPost.getPage();
            lastVisiblePageNum = lastPost.getPage();
            if (firstVisiblePageNum <= lastVisiblePageNum && firstVisiblePageNum != 0 && lastVisiblePageNum != 0) {
                createdAt = new Date(TimeHelper.getTime());
            } else {
                return;
            }
            // Reset so the put in the transaction inserts a new record and assigns a new id.
            id = 0;
        }

        // 异步替换该帖已保存的记录
        ObjectBox.getBoxStore().runInTxAsync(new Runnable() {
            @Override
            public void run() {
                List<ThreadState> storedStates;

                try (final Query<ThreadState> query = getBox().query()
                        .equal(ThreadState_.threadId, threadId)
                        .equal(ThreadState_.posterMode, posterMode)
                        .build()) {
                    storedStates = query.find();
                }
                getBox().remove(storedStates);
                getBox().put(ThreadState.this);
            }
        }, null);
    }


    public boolean isPosterMode() {
        return posterMode;
    }

    public void setPosterMode(boolean posterMode) {
        this.posterMode = posterMode;
    }

    public long getFirstVisibleNonAdPostId() {
        return firstVisibleNonAdPostId;
    }

    public void setFirstVisibleNonAdPostId(long firstVisibleNonAdPostId) {
        this.firstVisibleNonAdPostId = firstVisibleNonAdPostId;
    }

    public int getDistanceToTop() {
        return distanceToTop;
    }

    public void setDistanceToTop(int distanceToTop) {
        this.distanceToTop = distanceToTop;
    }

    public int getFirstVisiblePageNum() {
        return firstVisiblePageNum;
    }

    public void setFirstVisiblePageNum(int firstVisiblePageNum) {
        this.firstVisiblePageNum = firstVisiblePageNum;
    }

    public int getLastVisiblePageNum() {
        return lastVisiblePageNum;
    }

    public void setLastVisiblePageNum(int lastVisiblePageNum) {
        this.lastVisiblePageNum = lastVisiblePageNum;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * True only with a root post and a valid data-set page range.
     */
    public boolean checkAvailable() {
        if (rootPost == null
                || firstPageNumOfDataSet == 0
                || lastPageNumOfDataSet == 0
                || firstPageNumOfDataSet > lastPageNumOfDataSet) {
            return false;
        }
        return true;
    }

    public void allowLoadNextOnScroll() {
        stopLoadNextOnScroll = false;
    }

    /**
     * Overrides isEnableToLoadNextOnScroll until allowLoadNextOnScroll is called.
     */
    public void forbidLoadNextOnScroll() {
        stopLoadNextOnScroll = true;
    }

    /**
     * Allows loading when pages beyond the data set remain. At the end of the thread, a retry is
     * allowed 30 s after the last partial-page load: e.g. 10 s later gives false, 31 s later gives
     * true. Needs rootPost set.
     */
    public boolean isEnableToLoadNextOnScroll() {
        if (stopLoadNextOnScroll) {
            return false;
        }
        if (lastPageNumOfDataSet < getPageCount()) {
            return true;
        }
        if (TimeHelper.getTime() - lastTryLoadNextPageTimestamp > TimeUnit.SECONDS.toMillis(30)) {
            return true;
        }
        return false;
    }


    /**
     * Reads the root post, so rootPost must be set before calling.
     */
    public int getPageCount() {
        return rootPost.getPageCount();
    }

    public String getForumName() {
        return rootPost.getForumName();
    }

    /**
     * Returns the root post's user hash.
     */
    public String getPosterName() {
        return rootPost.getUserHash();
    }

    /**
     * With the first page already at 1 there is no earlier page; the error is reported and the
     * same page number returned.
     */
    public int getPreviousPageNumForLoad() {
        if (firstPageNumOfDataSet > 1) {
            return firstPageNumOfDataSet - 1;
        }
        UmengServiceHelper.reportError(new Exception("getPreviousPageNumForLoad() should never reached"));
        return firstPageNumOfDataSet;
    }

    /**
     * With nothing loaded it returns 1. With a missing or partial last page it reloads that page
     * to pick up new replies. Otherwise it returns the next page, capped at count + 1: last 3 of 5
     * gives 4, last 5 of 5 gives 6, last 7 of 5 gives 6.
     */
    public int getNextPageNumForLoad() {
        if (firstPageNumOfDataSet == 0
                && lastPageNumOfDataSet == 0) {
            return 1;
        }
        if (pageMap.get(lastPageNumOfDataSet) == null || !pageMap.get(lastPageNumOfDataSet).isFullPage()) {
            return lastPageNumOfDataSet;
        }
        return lastPageNumOfDataSet <= getPageCount() ? lastPageNumOfDataSet + 1 : getPageCount() + 1;
    }

    /**
     * Adds a loaded page at the end of the list and joins any later cached pages. It then keeps
     * the reader's bottom row in place, or keeps them at the very bottom when the newest page
     * arrives.
     */
    public void disposeNext(PlainThreadPage loaded, final ThreadDetailListAdapter adapter, final ListView lv) {

        // Taken from every loaded page, so page count and root data follow the latest response.
        rootPost = loaded.getPlainRootPost();
        int pageNum = loaded.getPage();
        // A partial page at or past the current end starts the 30 s retry wait.
        if (!loaded.isFullPage() && pageNum >= lastPageNumOfDataSet) {
            lastTryLoadNextPageTimestamp = TimeHelper.getTime();
        }
        // Pages past the count are dropped after rootPost and the timestamp are updated.
        if (pageNum > getPageCount()) {
            return;
        }

        // 记录加载后重新定位以方便无缝加载
        long scrollLockPostId = 0;
        int offsetY = 0;
        int offsetHeight = 0;
        if (lv != null && !listViewDataSet.isEmpty()) {
            int firstVisiblePosition = lv.getFirstVisiblePosition();
            int lastVisiblePosition = lv.getLastVisiblePosition();
            // A last position equal to the adapter count is the footer row, so step back to the
            // last post.
            if (lastVisiblePosition == adapter.getCount()) {
                lastVisiblePosition = lastVisiblePosition - 1;
            }
            // This view is the lowest visible row. It is locked only if it is a non-ad post from
            // the page being loaded, keeping its top and bottom.
            final View lastVisibleView = lv.getChildAt(lastVisiblePosition - firstVisiblePosition);
            if (lastVisibleView != null) {
                // The post bound to the row is stored in the view's tag under tag_item_view_post.
                final PlainPost lastVisiblePost = (PlainPost) lastVisibleView.getTag(R.id.tag_item_view_post);
                if (lastVisiblePost != null && !lastVisiblePost.isAd() && lastVisiblePost.getPage() == pageNum) {
                    scrollLockPostId = lastVisiblePost.getPostId();
                    // The top offset is used if the same post reappears; the bottom offset is used
                    // if the next higher post takes its place.
                    offsetY = lastVisibleView.getTop();
                    offsetHeight = lastVisibleView.getBottom();
                }
            }
        }

        // Only the first load sets the first page.
        if (firstPageNumOfDataSet == 0) {
            firstPageNumOfDataSet = pageNum;
        }

        // An empty list starts with the root post, whatever page is being loaded.
        if (listViewDataSet.isEmpty()) {
            listViewDataSet.add(rootPost);
        }

        // On reloading a page, its old replies are removed first so they do not appear twice.
        if (pageMap.get(pageNum) != null) {
            listViewDataSet.removeAll(pageMap.get(pageNum).getReplies());
        }

        pageMap.put(pageNum, loaded);
        listViewDataSet.addAll(loaded.getReplies());
        lastPageNumOfDataSet = pageNum;

        // If the loaded page is full, later consecutive cached pages are appended and the end
        // moves to the last one joined.
        lastPageNumOfDataSet = addNextIfExists(pageNum, listViewDataSet);

        updateDataSetRootPostIfNeeded();
        adapter.notifyDataSetChanged();

        // Without an anchor row, e.g. when lv is null from disposeReload, the position is left
        // alone.
        if (scrollLockPostId == 0) {
            return;
        }

        PlainPost prePost = null;
        // Walks the non-ad replies by rising id; prePost ends as the last reply below the anchor
        // when none matches or exceeds it.
        for (final PlainPost post : loaded.getReplies()) {
            if (post.isAd()) {
                continue;
            }
            if (post.getPostId() == scrollLockPostId) {
                lv.setSelectionFromTop(listViewDataSet.indexOf(post), offsetY);
                return;
            } else if (post.getPostId() > scrollLockPostId) {
                lv.setSelectionFromTop(listViewDataSet.indexOf(post), offsetHeight);
                return;
            }
            prePost = post;
        }

        // prePost则为用户最后所处的楼层，这种情况发生于最新一页加载时，保持用户处于列表最底部
        if (prePost == null || listViewDataSet.indexOf(prePost) == listViewDataSet.size() - 1) {
            // Puts the last item at the anchor's bottom offset, then, after layout, scrolls down
            // by the last row's height so the list ends at the bottom.
            lv.setSelectionFromTop(listViewDataSet.size() - 1, offsetHeight);
            lv.post(new Runnable() {
                @Override
                public void run() {
                    int lastVisiblePosition = lv.getLastVisiblePosition();
                    if (lastVisiblePosition == lv.getCount()) {
                        lastVisiblePosition = lastVisiblePosition - 1;
                    }
                    final View lastVisibleView = lv.getChildAt(lastVisiblePosition - lv.getFirstVisiblePosition());
                    lv.scrollListBy(lastVisibleView.getHeight());
                }
            });
        }
    }

    /**
     * Adds an earlier page before the list and keeps the top row where it was. E.g. top item at
     * index 0 with offset -20, plus 20 prepended replies, gives setSelectionFromTop(20, -20).
     */
    public void disposePrevious(final PlainThreadPage loaded, ThreadDetailListAdapter adapter, final ListView lv) {
        rootPost = loaded.getPlainRootPost();
        int pageNum = loaded.getPage();

        // 记录最上部楼层以便定位
        int firstVisiblePosition = lv.getFirstVisiblePosition();
        PlainPost topPost;
        int offsetY = 0;
        // A first position outside the data falls back to the first item with offset 0.
        if (firstVisiblePosition >= 0 && firstVisiblePosition < listViewDataSet.size()) {
            topPost = listViewDataSet.get(firstVisiblePosition);
            final View topView = lv.getChildAt(0);
            offsetY = topView != null ? topView.getTop() : 0;
        } else {
            topPost = listViewDataSet.get(0);
        }

        pageMap.put(pageNum, loaded);
        listViewDataSet.addAll(0, loaded.getReplies());
        firstPageNumOfDataSet = pageNum;

        // Full cached pages before this one are joined too; reaching page 1 adds the root post.
        firstPageNumOfDataSet = addPreviousIfExists(pageNum, listViewDataSet);

        updateDataSetRootPostIfNeeded();
        // The index is found after the root post swap and before the adapter refresh.
        int locateIndex = listViewDataSet.indexOf(topPost);
        adapter.notifyDataSetChanged();
        lv.setSelectionFromTop(locateIndex, offsetY);
    }

    /**
     * Jumps to a cached page without a network load. It returns false only when the page is not
     * cached or the rebuild fails.
     */
    public boolean tryJumpWithExistedData(int pageNum, ThreadDetailListAdapter adapter, final ListView lv) {
        // 可见的Data中已有，直接定位
        PlainThreadPage loaded = pageMap.get(pageNum);
        if (loaded == null) {
            return false;
        }
        final PlainPost jump;
        if (pageNum == 1) {
            // Page 1 starts at the root post rather than its first reply.
            jump = rootPost;
        } else if (!loaded.getReplies().isEmpty()) {
            jump = loaded.getReplies().get(0);
        } else {
            jump = null;
        }
        if (jump != null) {
            int locateIndex = listViewDataSet.indexOf(jump);
            if (locateIndex != -1) {
                lv.setSelection(locateIndex);
                return true;
            }
        }
        // 列表中未找到，用已缓存的页面重新组装列表
        return disposeJump(pageNum, adapter, lv);
    }

    /**
     * Stores a freshly loaded page and rebuilds the list around it; a page past the count returns
     * true and leaves the list as it is.
     */
    public boolean disposeJump(PlainThreadPage loadedInfo, ThreadDetailListAdapter adapter, ListView lv) {

        rootPost = loadedInfo.getPlainRootPost();
        int pageNum = loadedInfo.getPage();
        if (pageNum > getPageCount()) {
            return true;
        }

        pageMap.put(pageNum, loadedInfo);

        return disposeJump(pageNum, adapter, lv);
    }

    /**
     * Replaces the list with the jump page, later cached pages and earlier full cached pages. E.g.
     * with 3 full, 4 full and 5 partial cached, jumping to 4 gives pages 3 to 5, scrolled to page
     * 4's first reply.
     */
    private boolean disposeJump(int pageNum, ThreadDetailListAdapter adapter, ListView lv) {
        PlainThreadPage jumpPage = pageMap.get(pageNum);
        if (jumpPage == null) {
            return false;
        }

        final List<PlainPost> beDisplayedDataSet = new ArrayList<>();

        PlainPost jump = null;
        if (!jumpPage.getReplies().isEmpty()) {
            beDisplayedDataSet.addAll(jumpPage.getReplies());
            jump = beDisplayedDataSet.get(0);
        }
        final int scrollToIndex;

        // The later pages are joined before the earlier ones, which are inserted at the front; the
        // jump index is looked up only after both are in place.
        int nextPage = addNextIfExists(pageNum, beDisplayedDataSet);
        if (jump == null && !beDisplayedDataSet.isEmpty()) {
            jump = beDisplayedDataSet.get(0);
        }

        int previousPage = addPreviousIfExists(pageNum, beDisplayedDataSet);
        // An empty jump page falls back to the first later reply, else the last earlier item.
        if (jump == null && !beDisplayedDataSet.isEmpty()) {
            jump = beDisplayedDataSet.get(beDisplayedDataSet.size() - 1);
        }

        if (!beDisplayedDataSet.isEmpty()) {
            listViewDataSet.clear();
            adapter.notifyDataSetChanged();
            scrollToIndex = beDisplayedDataSet.indexOf(jump);

            firstPageNumOfDataSet = previousPage;
            lastPageNumOfDataSet = nextPage;
            listViewDataSet.addAll(beDisplayedDataSet);

            updateDataSetRootPostIfNeeded();
            adapter.notifyDataSetChanged();
            // For page 1 the list position is not changed.
            if (pageNum != 1) {
                lv.setSelectionFromTop(scrollToIndex, 0);
            }
            return true;
        }


        // Only a page other than 1 gets here, since reaching page 1 adds the root post, with no
        // replies in it or next to it.
        String errorDesc = String.format(
                "disposeJump() failed at threadId= %s targetPage = %s",
                rootPost.getPostId(),
                pageNum);

        Exception e = new Exception(errorDesc);
        UmengServiceHelper.reportError(e);

        return false;
    }

    /**
     * Only a page-1 load resets everything and starts the list again through disposeNext, with no
     * ListView so no scroll anchoring.
     */
    public void disposeReload(PlainThreadPage loaded, ThreadDetailListAdapter adapter) {
        if (loaded.getPage() != 1) {
            return;
        }
        firstPageNumOfDataSet = 0;
        lastPageNumOfDataSet = 0;
        pageMap.clear();
        listViewDataSet.clear();
        adapter.notifyDataSetChanged();

        disposeNext(loaded, adapter, null);
    }

    /**
     * The page itself must be in pageMap. Joining stops at a gap, at the page count, or after the
     * first partial page. E.g. from 2, with 3 full, 4 partial and 5 cached, pages 3 and 4 are
     * added and 4 is returned.
     */
    private int addNextIfExists(int pageNum, List<PlainPost> beDisplayedDataSet) {
        if (!pageMap.get(pageNum).isFullPage()) {
            return pageNum;
        }
        int nextPage = pageNum;
        while (true) {
            nextPage++;
            if (nextPage > getPageCount() || pageMap.get(nextPage) == null) {
                nextPage--;
                break;
            }
            beDisplayedDataSet.addAll(pageMap.get(nextPage).getReplies());

            if (!pageMap.get(nextPage).isFullPage()) {
                break;
            }
        }
        return nextPage;
    }

    /**
     * 向前拼接连续的已缓存满页
     *
     * @return 拼接后的首页页码；到达第1页时会在数据集头部插入rootPost
     */
    private int addPreviousIfExists(int pageNum, List<PlainPost> beDisplayedDataSet) {
        int previousPage = pageNum;
        // Only full pages are prepended; a gap or partial page stops the walk, e.g. from 4 with 3
        // full and 2 partial, the result is 3.
        while (previousPage - 1 >= 1
                && pageMap.get(previousPage - 1) != null
                && pageMap.get(previousPage - 1).isFullPage()) {
            previousPage--;
            beDisplayedDataSet.addAll(0, pageMap.get(previousPage).getReplies());
        }
        if (previousPage == 1) {
            beDisplayedDataSet.add(0, rootPost);
        }
        return previousPage;
    }

    /**
     * Taken from the root post's id, not the threadId field, so rootPost must be set.
     */
    public long getThreadId() {
        return rootPost.getPostId();
    }

    public boolean isRootPostSage() {
        return rootPost.isSage();
    }

    /**
     * Keeps the root post at the head of the list the same object as rootPost, so the adapter
     * shows the latest root data.
     */
    public void updateDataSetRootPostIfNeeded() {
        if (listViewDataSet.isEmpty()) {
            return;
        }
        PlainPost post = listViewDataSet.get(0);
        if (!post.isRootPost()) {
            return;
        }
        if (post != rootPost) {
            listViewDataSet.set(0, rootPost);
        }
    }

    /**
     * Read from cached page 1; 0 when it is absent.
     */
    public int getEggType() {
        PlainThreadPage threadPage = pageMap.get(1);
        if (threadPage != null) {
            return threadPage.getEgg().getType();
        }

        return 0;
    }

    /**
     * Falls back to ic_poster when page 1 is not cached.
     */
    public int getPosterIconDrawableRes() {
        PlainThreadPage threadPage = pageMap.get(1);
        if (threadPage != null) {
            return threadPage.getEgg().getPosterIconRes();
        }

        return R.drawable.ic_poster;
    }

    public PlainRootPost getRootPost() {
        return rootPost;
    }

    public static Box<ThreadState> getBox() {
        return ObjectBox.getBox(ThreadState.class);
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public int getFirstVisiblePosition() {
        return this.firstVisiblePosition;
    }

    public int getFirstPageNumOfDataSet() {
        return this.firstPageNumOfDataSet;
    }

    public int getLastPageNumOfDataSet() {
        return this.lastPageNumOfDataSet;
    }

    /**
     * Returns the same list the dispose methods change, not a copy.
     */
    public List<PlainPost> getListViewDataSet() {
        return this.listViewDataSet;
    }
}
