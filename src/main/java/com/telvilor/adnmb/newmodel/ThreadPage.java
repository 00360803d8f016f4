/*
 * Builds one page of a thread from a parsed response, stores it in the ObjectBox store and reads
 * it back. generate derives page flags from the root post and replies. saveToDBIfPossible writes
 * the root post, then the replies, then the page record, unless checkIfDuplicatePostInDB finds
 * that the replies repeat posts already stored on earlier pages. restore and restoreAll load page
 * records by thread, page and poster mode, then reattach the root post and replies through the
 * Post queries. Only id, threadId, page, posterMode, isFullPage, hasAd and createdAt are stored
 * columns; the other fields are rebuilt or recomputed after loading.
 */
package com.telvilor.adnmb.newmodel;

import com.telvilor.adnmb.tools.ObjectBox;
import com.telvilor.adnmb.tools.ThreadChecker;
import com.telvilor.adnmb.tools.TimeHelper;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThreadPage {

    private static final String TAG = "ThreadPage";

    /**
     * Zero until the record is stored; saveToDBIfPossible refuses to run once it is nonzero.
     */
    private long id;

    private long threadId;
    private int page;
    private boolean posterMode;
    private boolean isFullPage;
    private boolean hasAd;
    /**
     * Starts true, so a page with no replies counts as empty. It is not a stored column, so
     * restorePostOfThreadPage recomputes it on load.
     */
    private boolean isEmptyUserReplies = true;
    private Post rootPost;
    private List<Post> replies;
    private Date createdAt;
    /**
     * Cache for checkIfDuplicatePostInDB; null means not yet computed.
     */
    private Boolean isDuplicateInDB = null;

    public ThreadPage() {
    }

    /**
     * Sets only the stored columns. rootPost and replies stay null and isEmptyUserReplies stays
     * true until restorePostOfThreadPage runs.
     */
    public ThreadPage(long id, long threadId, int page, boolean posterMode, boolean isFullPage, boolean hasAd, Date createdAt) {
        this.id = id;
        this.threadId = threadId;
        this.page = page;
        this.posterMode = posterMode;
        this.isFullPage = isFullPage;
        this.hasAd = hasAd;
        this.createdAt = createdAt;
    }

    /**
     * createdAt is taken from TimeHelper.getTime at construction.
     */
    public ThreadPage(long threadId, int page, boolean posterMode, boolean isFullPage, boolean hasAd,
                      boolean isEmptyUserReplies, Post rootPost, List<Post> replies) {
        this.threadId = threadId;
        this.page = page;
        this.posterMode = posterMode;
        this.isFullPage = isFullPage;
        this.hasAd = hasAd;
        this.isEmptyUserReplies = isEmptyUserReplies;
        this.rootPost = rootPost;
        this.replies = replies;
        this.createdAt = new Date(TimeHelper.getTime());
    }

    /**
     * A null reply list ends parsing with an IOException. The root post is the response object
     * itself, and every post gets page and poster-mode info from addInfoFromThread before the
     * flags are computed.
     */
    public static ThreadPage generate(ThreadPageResponse response, int page, boolean po) throws IOException {
        List<Post> replies = response.getReplies();
        if (replies == null) {
            throw new IOException("Unexpected response: null reply.");
        }
        // The list is moved out of the response and now belongs to the page.
        response.setReplies(null);

        Post rootPost = response.getRootPost();
        rootPost.addInfoFromThread(rootPost, page, po);
        long threadId = rootPost.getPostId();
        // Uses integer division by 19. With 40 replies, 40 / 19 = 2, so pages 1 and 2 are full and
        // page 3 is not.
        boolean isFullPage = rootPost.getReplyCount() / 19 >= page;
        boolean hasAd = false;
        boolean isEmptyUserReplies = true;
        // Any ad sets hasAd, and any non-ad reply clears isEmptyUserReplies. An empty list leaves
        // hasAd false and isEmptyUserReplies true.
        for (Post reply : replies) {
            reply.addInfoFromThread(rootPost, page, po);
            if (!reply.isAd()) {
                isEmptyUserReplies = false;
            } else {
                hasAd = true;
            }
        }
        return new ThreadPage(threadId, page, po, isFullPage, hasAd, isEmptyUserReplies, rootPost, replies);
    }

    /**
     * @param exceptPages 不包括的page
     */
    public static List<ThreadPage> restoreAll(long threadId, boolean posterMode, int[] exceptPages) {
        // Must run off the main thread. Returns pages with the highest page number first and skips
        // exceptPages. Returns an empty list when no page record matches or when no root post is
        // stored for this thread and mode.
        ThreadChecker.checkWorkerThread();
        QueryBuilder<ThreadPage> builder = getBox().query()
                .equal(ThreadPage_.threadId, threadId)
                .equal(ThreadPage_.posterMode, posterMode);
        List<ThreadPage> threadPages;
        // notIn is added only for a non-empty exceptPages array; null or empty includes every
        // page.
        try (Query<ThreadPage> q = exceptPages != null && exceptPages.length > 0 ? builder.notIn(ThreadPage_.page, exceptPages).orderDesc(ThreadPage_.page).build()
                : builder.orderDesc(ThreadPage_.page).build()) {
            threadPages = q.find();
        }


        if (threadPages.isEmpty()) {
            return new ArrayList<>();
        }

        List<ThreadPage> result = new ArrayList<>();

        Post rootPost;
        rootPost = Post.queryRootPost(threadId, posterMode);
        if (rootPost == null) {
            return result;
        }

        // Pages for which the helper returns null are left out of the result.
        for (ThreadPage tp : threadPages) {
            tp = restorePostOfThreadPage(tp, rootPost);
            if (tp != null) {
                result.add(tp);
            }
        }

        return result;
    }

    /**
     * Must run off the main thread. Returns null when the page record or its root post is missing.
     */
    public static ThreadPage restore(long threadId, int page, boolean posterMode) {
        ThreadChecker.checkWorkerThread();
        ThreadPage threadPage;
        try (Query<ThreadPage> q = getBox().query()
                .equal(ThreadPage_.threadId, threadId)
                .equal(ThreadPage_.page, page)
                .equal(ThreadPage_.posterMode, posterMode)
                .build()) {
            List<ThreadPage> threadPages = q.find();
            // Zero matches and several matches for one thread, page and mode key both count as a
            // miss; any matches found are deleted.
            if (threadPages.size() != 1) {
                // 有问题
                getBox().remove(threadPages);
                return null;
            }

            threadPage = threadPages.get(0);
        }


        return restorePostOfThreadPage(threadPage, Post.queryRootPost(threadId, posterMode));
    }

    /**
     * Fills rootPost and replies from the Post tables and recomputes isEmptyUserReplies, which is
     * not stored. Returns null if either argument is null; otherwise returns the same object.
     */
    private static ThreadPage restorePostOfThreadPage(ThreadPage threadPage, Post rootPost) {
        if (rootPost == null || threadPage == null) {
            return null;
        }

        threadPage.rootPost = rootPost;

        List<Post> replies = Post.queryRepliesOfPage(threadPage.getThreadId(), threadPage.getPage(), threadPage.isPosterMode());
        threadPage.replies = replies;

        threadPage.isEmptyUserReplies = true;

        for (Post reply : replies) {
            if (!reply.isAd()) {
                threadPage.isEmptyUserReplies = false;
                break;
            }
        }

        return threadPage;
    }

    /**
     * Must run off the main thread and throws on a page that is already stored. Returns false when
     * the replies duplicate earlier pages; by then the root post has been written either way.
     */
    public boolean saveToDBIfPossible() {
        ThreadChecker.checkWorkerThread();

        if (id != 0) {
            throw new IllegalArgumentException("Existed db record.");
        }

        Post.insertOrReplacePost(rootPost);

        if (checkIfDuplicatePostInDB()) {
            return false;
        }

        Post.insertOrReplaceReplies(this);

        insertOrReplace(this);

        return true;
    }

    /**
     * Deletes every record with the same thread, page and mode before putting, so each key keeps
     * one record. put assigns threadPage a new id.
     */
    private static void insertOrReplace(final ThreadPage threadPage) {
        List<ThreadPage> old;
        try (Query<ThreadPage> q = getBox().query()
                .equal(ThreadPage_.threadId, threadPage.getThreadId())
                .equal(ThreadPage_.page, threadPage.getPage())
                .equal(ThreadPage_.posterMode, threadPage.isPosterMode())
                .build()) {
            old = q.find();
        }

        getBox().remove(old);
        getBox().put(threadPage);
    }

    /**
     * Only a completed comparison is cached; the early false results are recomputed on each call.
     */
    public boolean checkIfDuplicatePostInDB() {
        if (isDuplicateInDB != null) {
            return isDuplicateInDB;
        }

        // 没有有效的回复内容，直接不返回
        if (isEmptyUserReplies) {
            return false;
        }

        // page不满足要求也不返回
        if (page < 101) {
            return false;
        }

        // Highest postId among non-ad posts stored for this thread and mode on lower page numbers.
        long maxPostIdOfPrePages;
        try (Query<Post> q = Post.getBox().query()
                .equal(Post_.threadId, threadId)
                .equal(Post_.posterMode, posterMode)
                .less(Post_.page, page)
                .equal(Post_.isAd, false)
                .build()) {
            maxPostIdOfPrePages = q.property(Post_.postId).max();
        }

        // Long.MIN_VALUE is taken to mean there are no earlier posts, so nothing can be
        // duplicated.
        if (maxPostIdOfPrePages == Long.MIN_VALUE) {
            return false;
        }

        // Example: if earlier pages reach postId 5000 and the first non-ad reply here is 4990,
        // then 5000 >= 4990 marks the page as duplicate.
        return isDuplicateInDB = maxPostIdOfPrePages >= getMinimalNonAdPostId();
    }

    /**
     * Returns the postId of the first non-ad reply in list order, or 0 when there is none.
     */
    private long getMinimalNonAdPostId() {
        if (isEmptyUserReplies) {
            return 0;
        }

        for (Post p : replies) {
            if (!p.isAd()) {
                return p.getPostId();
            }
        }

        return 0;
    }


    /**
     * Box for ThreadPage records, obtained from the app's ObjectBox helper.
     */
    public static Box<ThreadPage> getBox() {
        return ObjectBox.getBox(ThreadPage.class);
    }

    /**
     * Sets every field, including the in-memory ones that the stored-columns constructor leaves at
     * defaults.
     */
    public ThreadPage(long id, long threadId, int page, boolean posterMode,
                      boolean isFullPage, boolean hasAd, boolean isEmptyUserReplies,
                      Post rootPost, List<Post> replies, Date createdAt,
                      Boolean isDuplicateInDB) {
        this.id = id;
        this.threadId = threadId;
        this.page = page;
        this.posterMode = posterMode;
        this.isFullPage = isFullPage;
        this.hasAd = hasAd;
        this.isEmptyUserReplies = isEmptyUserReplies;
        this.rootPost = rootPost;
        this.replies = replies;
        this.createdAt = createdAt;
        this.isDuplicateInDB = isDuplicateInDB;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isPosterMode() {
        return posterMode;
    }

    public void setPosterMode(boolean posterMode) {
        this.posterMode = posterMode;
    }

    public boolean isFullPage() {
        return isFullPage;
    }

    public void setFullPage(boolean fullPage) {
        isFullPage = fullPage;
    }

    public boolean isHasAd() {
        return hasAd;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public boolean isEmptyUserReplies() {
        return isEmptyUserReplies;
    }

    public void setEmptyUserReplies(boolean emptyUserReplies) {
        isEmptyUserReplies = emptyUserReplies;
    }

    public Post getRootPost() {
        return rootPost;
    }

    public void setRootPost(Post rootPost) {
        this.rootPost = rootPost;
    }

    public List<Post> getReplies() {
        return replies;
    }

    public void setReplies(List<Post> replies) {
        this.replies = replies;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean getDuplicateInDB() {
        return isDuplicateInDB;
    }

    public void setDuplicateInDB(Boolean duplicateInDB) {
        isDuplicateInDB = duplicateInDB;
    }


}
