/*
 * Maps one post of a thread to both Gson JSON and an ObjectBox entity, and holds the static
 * helpers that store and look it up. After parsing, addInfoFromThread fills the local-only fields
 * (threadId, isRootPost, posterMode, page, isAd, isPo, createdAt) from the thread's root post. The
 * insert helpers then replace stored rows keyed on those fields, and the query helpers select by
 * the same keys. insertOrReplacePost keeps one row per postId, threadId and posterMode, and
 * createdAt picks the newest copy when several rows share a postId or root.
 */
package com.telvilor.adnmb.newmodel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telvilor.adnmb.tools.ObjectBox;
import com.telvilor.adnmb.tools.TimeHelper;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Post {
    private static final String TAG = "Post";


    /**
     * 在wrapped model里面转入Thread的信息
     *
     * @param rootPost 从Thread拆下来的主串
     * @param page     当前请求获得的页码
     */
    void addInfoFromThread(Post rootPost, int page, boolean isPosterMode) {
        this.threadId = rootPost.getPostId();
        // A post is the root exactly when its id equals the root post's id. For example, root
        // 50000 and this post 50000 give isRootPost true and page 1 whatever page was requested,
        // so the root is always filed under page 1.
        boolean isRootPost = this.postId == threadId;
        this.isRootPost = isRootPost;
        this.posterMode = isPosterMode;
        this.page = isRootPost ? 1 : page;
        // isAd is true only for this one fixed postId, and insertOrReplaceReplies drops such posts
        // before storing.
        this.isAd = this.postId == 9999999L;
        // TextUtils.equals is null-safe and treats two nulls as equal, so a reply with no user
        // hash under a root with no user hash is marked as po.
        this.isPo = TextUtils.equals(this.userHash, rootPost.getUserHash());
        // Stamps the time of this fetch; queryLatestRootPost and queryLatestPost sort on it to
        // pick the newest stored copy.
        this.createdAt = new Date(TimeHelper.getTime());
    }


    /**
     * Only threadId and createdAt really gate this. page starts at 0 and 0 passes the >= 0 test,
     * so a freshly parsed post with threadId 0 and null createdAt fails, while one processed
     * against a root post with id 123 passes.
     */
    public boolean checkInfoComplete() {
        return this.threadId > 0 && this.page >= 0 && this.createdAt != null;
    }


    // database helpers

    // 一个Post在thread内唯一
    public static void insertOrReplacePost(Post post) {
        List<Post> existPosts;
        // The query is built in try-with-resources so it is closed once find returns; the found
        // list stays usable after that.
        try (Query<Post> query = getBox().query()
                .equal(Post_.postId, post.getPostId())
                .equal(Post_.threadId, post.getThreadId())
                .equal(Post_.posterMode, post.isPosterMode())
                .build()) {
            existPosts = query.find();
        }
        // Every matching row is deleted before the put, so duplicates left from earlier runs
        // collapse into the single new row, which is stored under whatever ObjectBox id post
        // carries.
        getBox().remove(existPosts);
        getBox().put(post);
    }

    /**
     * Replaces one page of stored replies with threadPage's replies. It deletes every non-root row
     * with that page's threadId, page and posterMode, then puts the replies minus advertisements.
     * A null reply list returns before anything is deleted. The replies are put with the threadId,
     * page and posterMode they already carry, so the next replace of this page finds them only if
     * those match threadPage's values.
     */
    public static void insertOrReplaceReplies(ThreadPage threadPage) {
        List<Post> replies = threadPage.getReplies();
        if (replies == null) return;
        // Copied so that removing advertisements does not alter the list held by threadPage.
        replies = new ArrayList<>(replies);

        List<Post> advertisements = new ArrayList<>();
        for (Post reply : replies) {
            if (reply.isAd()) {
                advertisements.add(reply);
            }
        }
        // Post does not override equals, so removeAll drops exactly the collected ad instances; 20
        // replies with one ad leave 19 to store.
        replies.removeAll(advertisements);

        List<Post> existPosts;
        try (Query<Post> query = getBox().query()
                .equal(Post_.threadId, threadPage.getThreadId())
                .equal(Post_.page, threadPage.getPage())
                .equal(Post_.posterMode, threadPage.isPosterMode())
                .equal(Post_.isRootPost, false)
                .build()) {
            existPosts = query.find();
        }
        // Old rows are removed even when nothing is left to put, so a page that came back with
        // only ads ends up with no stored replies.
        getBox().remove(existPosts);
        getBox().put(replies);
    }

    /**
     * Returns the root post only when exactly one row matches. With zero rows it returns null.
     * With two or more it deletes all of them and returns null, so a duplicated root is cleared
     * and has to be stored again.
     */
    public static Post queryRootPost(long threadId, boolean isPosterMode) {
        try (Query<Post> query = getBox().query()
                .equal(Post_.isRootPost, true)
                .equal(Post_.threadId, threadId)
                .equal(Post_.posterMode, isPosterMode)
                .build()) {
            List<Post> rootPosts = query.find();
            if (rootPosts.size() == 1) {
                return rootPosts.get(0);
            }
            getBox().remove(rootPosts);
            return null;
        }
    }

    /**
     * Ignores posterMode and returns the root row with the newest createdAt, or null when none is
     * stored.
     */
    public static Post queryLatestRootPost(long threadId) {
        try (Query<Post> query = getBox().query()
                .equal(Post_.isRootPost, true)
                .equal(Post_.threadId, threadId)
                .orderDesc(Post_.createdAt)
                .build()) {
            return query.findFirst();
        }
    }

    /**
     * Looks up by postId alone, across all threads and both modes, and returns the newest copy by
     * createdAt or null.
     */
    public static Post queryLatestPost(long postId) {
        try (Query<Post> query = getBox().query()
                .equal(Post_.postId, postId)
                .orderDesc(Post_.createdAt)
                .build()) {
            return query.findFirst();
        }
    }

    /**
     * Returns the stored replies of one page in ascending postId order; the root post is excluded
     * even on page 1.
     */
    public static List<Post> queryRepliesOfPage(long threadId, int page, boolean isPosterMode) {
        try (Query<Post> query = getBox().query()
                .equal(Post_.threadId, threadId)
                .equal(Post_.page, page)
                .equal(Post_.posterMode, isPosterMode)
                .equal(Post_.isRootPost, false)
                .order(Post_.postId)
                .build()) {
            return query.find();
        }
    }

    /**
     * Every helper above goes through this box, obtained from the shared ObjectBox helper for
     * Post.
     */
    public static Box<Post> getBox() {
        return ObjectBox.getBox(Post.class);
    }


    // basic setting

    @Expose(serialize = false, deserialize = false)
    @SerializedName(value = "ob_id")
    private long id;

    // region database docs
    // json field

    @SerializedName(value = "id")
    private long postId;
    /**
     * 主串ID，用以区分从属关系，确保回复能够被正确分配到主串下。
     * 主串自身的threadId与postId相同。
     */
    @Expose(serialize = false, deserialize = false)
    private long threadId;
    /**
     * True only for the thread's root post, that is when postId equals threadId as set in
     * addInfoFromThread; the queries split root rows from reply rows on it.
     */
    private boolean isRootPost;
    /**
     * PosterMode： 仅看回复 OP
     */
    private boolean posterMode;
    /**
     * The page the post was fetched on; root posts are always stored with page 1.
     */
    @Expose(serialize = false, deserialize = false)
    private int page;
    /**
     * Set from the fixed postId test in addInfoFromThread, never read from JSON by this mapping.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isAd;

    private int admin;


    /**
     * Accepts either the user_hash or the userid JSON key; addInfoFromThread compares it with the
     * root post's hash to set isPo.
     */
    @SerializedName(value = "user_hash", alternate = "userid")
    private String userHash;
    /**
     * 是否是 po (Post Owner)
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isPo;


    private String now;
    private String name;
    private String title;
    private String content;
    private String img;
    private String ext;

    /**
     * Filled from the JSON key fid.
     */
    @SerializedName(value = "fid")
    private long forumId;
    /**
     * Accepts ReplyCount or replyCount from JSON.
     */
    @SerializedName(value = "ReplyCount", alternate = "replyCount")
    private int replyCount;
    private int sage;

    /**
     * Read from the JSON key Hide with a capital H.
     */
    @SerializedName("Hide")
    private int hide;


    // endregion

    // region private docs

    /**
     * 记录飞升时间
     */
    @Expose(serialize = false, deserialize = false)
    private Date createdAt;


    // endregion private docs


    public Post() {

    }

    /**
     * Sets every field verbatim, including the ObjectBox id. Unlike addInfoFromThread it derives
     * nothing, so threadId, isRootPost, page and isPo have to agree with each other already.
     */
    public Post(long id, long postId, long threadId, boolean isRootPost, boolean posterMode, int page, boolean isAd, int admin, String userHash, boolean isPo, String now, String name, String title, String content, String img, String ext, long forumId, int replyCount, int sage, int hide, Date createdAt) {
        this.id = id;
        this.postId = postId;
        this.threadId = threadId;
        this.isRootPost = isRootPost;
        this.posterMode = posterMode;
        this.page = page;
        this.isAd = isAd;
        this.admin = admin;
        this.userHash = userHash;
        this.isPo = isPo;
        this.now = now;
        this.name = name;
        this.title = title;
        this.content = content;
        this.img = img;
        this.ext = ext;
        this.forumId = forumId;
        this.replyCount = replyCount;
        this.sage = sage;
        this.hide = hide;
        this.createdAt = createdAt;
    }

    //region boring getters/setter

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public boolean isRootPost() {
        return isRootPost;
    }

    public void setRootPost(boolean rootPost) {
        isRootPost = rootPost;
    }

    public boolean isPosterMode() {
        return posterMode;
    }

    public void setPosterMode(boolean posterMode) {
        this.posterMode = posterMode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public boolean isPo() {
        return isPo;
    }

    public void setPo(boolean po) {
        isPo = po;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSage() {
        return sage;
    }

    public void setSage(int sage) {
        this.sage = sage;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Read by Post_'s PostIdGetter; an id of 0 tells ObjectBox the object is new, and it gets a
     * fresh id on put.
     */
    public long getId() {
        return id;
    }

    /**
     * PostCursor.put calls this with the assigned id, so putting the same instance again
     * overwrites its row instead of adding a new one.
     */
    public void setId(long id) {
        this.id = id;
    }
    // endregion

    @Override
    public String toString() {
        // Builds a JSON-like string for logs. Strings are concatenated without escaping, a null
        // field prints as null inside quotes, and id and hide are left out.
        return "{" +
                "\"postId\":" + postId +
                ",\"threadId\":" + threadId +
                ",\"isRootPost\":" + isRootPost +
                ",\"posterMode\":" + posterMode +
                ",\"page\":" + page +
                ",\"isAd\":" + isAd +
                ",\"admin\":" + admin +
                ",\"userHash\":\"" + userHash + "\"" +
                ",\"isPo\":" + isPo +
                ",\"now\":\"" + now + "\"" +
                ",\"name\":\"" + name + "\"" +
                ",\"title\":\"" + title + "\"" +
                ",\"content\":\"" + content + "\"" +
                ",\"img\":\"" + img + "\"" +
                ",\"ext\":\"" + ext + "\"" +
                ",\"forumId\":" + forumId +
                ",\"replyCount\":" + replyCount +
                ",\"sage\":" + sage +
                ",\"createdAt\":\"" + createdAt + "\"" +
                "}";
    }
}
