/*
 * Wraps the app's greenDAO session in a lazily created singleton that loads, saves, deletes,
 * counts and pages cookies, forum groups, forums, browsing, posting, reply and blocked-thread
 * records, timeline blocked forums and favourite forums. Every data method goes straight to a DAO
 * field filled in getInstance, so getInstance must run first and all callers share those DAOs.
 * saveCookie and deleteCookie(Cookie) hand the default and auth flags to some cookie when none
 * holds them. After each such change they push the current auth cookie to AppConfig. Paged loaders
 * take a 1-based page number and return the newest rows first.
 */
package com.telvilor.adnmb.tools;

import android.text.TextUtils;

import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.AppConfig;
import com.telvilor.adnmb.dao.BlockedThreadRecord;
import com.telvilor.adnmb.dao.BlockedThreadRecordDao;
import com.telvilor.adnmb.dao.BrowsingRecord;
import com.telvilor.adnmb.dao.BrowsingRecordDao;
import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.dao.CookieDao;
import com.telvilor.adnmb.dao.DaoSession;
import com.telvilor.adnmb.dao.FavorForum;
import com.telvilor.adnmb.dao.FavorForumDao;
import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.dao.ForumDao;
import com.telvilor.adnmb.dao.ForumGroup;
import com.telvilor.adnmb.dao.ForumGroupDao;
import com.telvilor.adnmb.dao.PostingRecord;
import com.telvilor.adnmb.dao.PostingRecordDao;
import com.telvilor.adnmb.dao.ReplyRecord;
import com.telvilor.adnmb.dao.ReplyRecordDao;
import com.telvilor.adnmb.dao.TimelineBlockedForum;
import com.telvilor.adnmb.dao.TimelineBlockedForumDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBServices {
    private static final String TAG = "DBServices";
    private static DBServices instance;
    /**
     * Static and set together with the instance; only getInstance reads it, to fetch the DAOs.
     */
    private static DaoSession session;
    private CookieDao cookieDao;
    private ForumGroupDao forumGroupDao;
    private ForumDao forumDao;
    private BrowsingRecordDao browsingRecordDao;
    private PostingRecordDao postingRecordDao;
    private ReplyRecordDao replyRecordDao;
    private BlockedThreadRecordDao blockedThreadRecordDao;
    private TimelineBlockedForumDao timelineBlockedForumDao;
    private FavorForumDao favorForumDao;

    private DBServices() {
    }

    /**
     * Builds the instance on the first call only; App.getInstance() must already hold its
     * DaoSession, since every DAO field is copied from it here and never refreshed afterwards.
     */
    public static DBServices getInstance() {
        if (instance == null) {
            instance = new DBServices();
            session = App.getInstance().getDaoSession();
            instance.cookieDao = session.getCookieDao();
            instance.forumGroupDao = session.getForumGroupDao();
            instance.forumDao = session.getForumDao();
            instance.browsingRecordDao = session.getBrowsingRecordDao();
            instance.postingRecordDao = session.getPostingRecordDao();
            instance.replyRecordDao = session.getReplyRecordDao();
            instance.blockedThreadRecordDao = session.getBlockedThreadRecordDao();
            instance.timelineBlockedForumDao = session.getTimelineBlockedForumDao();
            instance.favorForumDao = session.getFavorForumDao();
        }
        return instance;
    }

    /**
     * Returns the row with this primary key, or null when no such row exists.
     */
    public Cookie loadCookie(long id) {
        return cookieDao.load(id);
    }

    public long getCookieCount() {
        return cookieDao.count();
    }


    /**
     * Same list as loadAllCookieOrderBySort: all cookies, oldest Timestamp first; the reset
     * helpers rely on this order to pick the oldest cookie.
     */
    public List<Cookie> loadAllCookie() {
        return loadAllCookieOrderBySort();
    }

    public List<Cookie> loadAllCookieOrderBySort() {
        return cookieDao.queryBuilder().
                orderAsc(CookieDao.Properties.Timestamp).list();
    }

    /**
     * Inserts or overwrites a cookie and then fills in missing flags, so the first cookie ever
     * saved becomes both default and auth.
     */
    public void saveCookie(Cookie cookie) {
        // A new cookie takes its id from the hash of its cookie string, so saving the same string
        // twice overwrites one row instead of adding a second.
        if (cookie.getId() == null) {
            cookie.setId(new Long(cookie.getCookie().hashCode()));
        }
        // Flags are only added here, never cleared: a cookie already flagged keeps its flag, and
        // an unflagged one takes it only when no stored cookie holds it.
        if (!cookie.isDefault() && loadDefaultCookie() == null) {
            cookie.setIsDefault(true);
        }
        if (!cookie.isAuth() && loadAuthCookie() == null) {
            cookie.setIsAuth(true);
        }
        cookieDao.insertOrReplace(cookie);
        // Runs after the write so AppConfig's browsing cookie matches the auth cookie now stored,
        // which may be this cookie or an older one.
        AppConfig.updateCookieForBrowse(loadAuthCookie());
    }

    /**
     * After deleting, gives the default and auth flags to the oldest remaining cookie if no cookie
     * still holds them, then refreshes AppConfig; with no cookies left the resets do nothing and
     * null is passed on.
     */
    public void deleteCookie(Cookie cookie) {
        cookieDao.delete(cookie);
        if (loadDefaultCookie() == null) {
            resetDefaultCookie();
        }
        if (loadAuthCookie() == null) {
            resetAuthCookie();
        }
        AppConfig.updateCookieForBrowse(loadAuthCookie());
    }

    /**
     * Removes only the row: unlike the overload taking a Cookie, it neither reassigns the default
     * or auth flag nor updates AppConfig.
     */
    public void deleteCookie(long id) {
        cookieDao.deleteByKey(id);
    }

    /**
     * Returns the first row flagged default in query order, or null; if several rows carry the
     * flag, the rest are ignored.
     */
    public Cookie loadDefaultCookie() {
        List<Cookie> cookieList = cookieDao.queryBuilder().
                where(CookieDao.Properties.IsDefault.eq(1)).list();
        if (cookieList.size() > 0) {
            return cookieList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same as loadDefaultCookie but for the auth flag; saveCookie and deleteCookie read it to
     * decide whether the flag must be handed out.
     */
    public Cookie loadAuthCookie() {
        List<Cookie> cookieList = cookieDao.queryBuilder().
                where(CookieDao.Properties.IsAuth.eq(1)).list();
        if (cookieList.size() > 0) {
            return cookieList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 把当前饼干设置为默认饼干，同时把其他饼干设置为非默认饼干
     */
    public void markCookieAsDefault(Cookie cookie) {
        // The chosen cookie is saved first so that, while the others are cleared below, saveCookie
        // finds a default already stored and does not give the flag back to a cookie being
        // cleared.
        cookie.setIsDefault(true);
        saveCookie(cookie);
        List<Cookie> cookieList = loadAllCookie();
        for (Cookie currentCookie : cookieList) {
            // Ids are Long objects, so equals compares values; every other cookie is rewritten
            // with the flag off, and each write reruns saveCookie's checks and the AppConfig
            // update.
            if (!currentCookie.getId().equals(cookie.getId())) {
                currentCookie.setIsDefault(false);
                saveCookie(currentCookie);
            }
        }
    }

    /**
     * 把当前饼干设置为已验证饼干，同时把其他饼干设置为非已验证饼干
     */
    public void markCookieAsAuth(Cookie cookie) {
        // Saved first for the same reason as in markCookieAsDefault: the stored auth cookie keeps
        // saveCookie from re-flagging the cookies cleared below.
        cookie.setIsAuth(true);
        saveCookie(cookie);
        List<Cookie> cookieList = loadAllCookie();
        for (Cookie currentCookie : cookieList) {
            if (!cookie.getId().equals(currentCookie.getId())) {
                currentCookie.setIsAuth(false);
                saveCookie(currentCookie);
            }
        }
    }

    /**
     * 在 COOKIE 表中没有默认饼干的情况下，把数据库中第一个饼干设置为默认饼干
     */
    private void resetDefaultCookie() {
        // The list is ordered by Timestamp ascending, so the oldest remaining cookie becomes
        // default; an empty table leaves nothing flagged.
        List<Cookie> cookieList = loadAllCookie();
        if (cookieList.size() > 0) {
            markCookieAsDefault(cookieList.get(0));
        }
    }

    /**
     * 在 COOKIE 表中没有已验证饼干的情况下，把数据库中第一个饼干设置为已验证饼干
     */
    private void resetAuthCookie() {
        // Picks the oldest cookie, as resetDefaultCookie does, and makes it the only auth cookie.
        List<Cookie> cookieList = loadAllCookie();
        if (cookieList.size() > 0) {
            markCookieAsAuth(cookieList.get(0));
        }
    }

    /**
     * 读取单个板块组
     */
    public ForumGroup loadForumGroup(long id) {
        return forumGroupDao.load(id);
    }

    public List<ForumGroup> loadAllForumGroup() {
        return forumGroupDao.loadAll();
    }

    /**
     * Groups come ordered by their Sort column, smallest first, unlike loadAllForumGroup, which
     * applies no order.
     */
    public List<ForumGroup> loadForumGroupOrderBySort() {
        return forumGroupDao.queryBuilder()
                .orderAsc(ForumGroupDao.Properties.Sort).list();
    }

    /**
     * Returns the row id of the inserted or replaced group.
     */
    public long saveForumGroup(ForumGroup forumGroup) {
        return forumGroupDao.insertOrReplace(forumGroup);
    }

    /**
     * A null or empty list is a no-op; otherwise all groups are written in one transaction, so a
     * failure part way through commits none of them.
     */
    public void saveForumGroups(final List<ForumGroup> forumGroups) {
        if (forumGroups == null || forumGroups.isEmpty()) {
            return;
        }
        forumGroupDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (ForumGroup forumGroup : forumGroups) {
                    forumGroupDao.insertOrReplace(forumGroup);
                }
            }
        });
    }

    public void deleteForumGroup(long id) {
        forumGroupDao.deleteByKey(id);
    }

    public void deleteForumGroup(ForumGroup forumGroup) {
        forumGroupDao.delete(forumGroup);
    }

    public void deleteAllForumGroup() {
        forumGroupDao.deleteAll();
    }

    public Forum loadForum(long id) {
        return forumDao.load(id);
    }

    public List<Forum> loadAllForum() {
        return forumDao.loadAll();
    }

    /**
     * Returns the row id of the inserted or replaced forum.
     */
    public long saveForum(Forum forum) {
        return forumDao.insertOrReplace(forum);
    }

    /**
     * Same as saveForumGroups: ignored when null or empty, otherwise one transaction for the whole
     * list.
     */
    public void saveForums(final List<Forum> forums) {
        if (forums == null || forums.isEmpty()) {
            return;
        }
        forumDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (Forum forum : forums) {
                    forumDao.insertOrReplace(forum);
                }
            }
        });

    }

    public void deleteForum(long id) {
        forumDao.deleteByKey(id);
    }

    public void deleteForum(Forum forum) {
        forumDao.delete(forum);
    }

    public void deleteAllForum() {
        forumDao.deleteAll();
    }

    // 获取浏览记录数
    public long getBrowsingRecordCount() {
        return browsingRecordDao.count();
    }

    // 保存单个浏览记录
    public void saveBrowsingRecord(BrowsingRecord browsingRecord) {
        browsingRecordDao.insertOrReplace(browsingRecord);
    }

    // 分页加载浏览记录
    public List<BrowsingRecord> loadBrowsingRecord(int page, int pageSize) {
        // Pages are 1-based; a zero or negative page or size returns an empty list without
        // querying.
        if (page <= 0 || pageSize <= 0) {
            return new ArrayList<>();
        }
        // Newest AccessTime first; for example page 3 with pageSize 20 skips 40 rows and returns
        // rows 41 to 60.
        return browsingRecordDao.queryBuilder()
                .orderDesc(BrowsingRecordDao.Properties.AccessTime)
                .offset((page - 1) * pageSize).limit(pageSize).list();
    }

    // 删除全部浏览记录
    public void deleteAllBrowsingRecord() {
        browsingRecordDao.deleteAll();
    }

    // 获取发串记录条数
    public long getPostingRecordCount() {
        return postingRecordDao.count();
    }

    // 保存发串记录
    public long savePostingRecord(PostingRecord postingRecord) {
        // Returns the row id from insertOrReplace, or -1 when the record is null and nothing is
        // written.
        if (postingRecord != null) {
            return postingRecordDao.insertOrReplace(postingRecord);
        }
        return -1;
    }

    public PostingRecord queryPostingRecord(long id) {
        return postingRecordDao.load(id);
    }

    public PostingRecord queryPostingRecordByPostId(long postId) {
        // Only records with a non-null, non-empty Uid match; among several, the first returned by
        // the query wins, and null means none.
        List<PostingRecord> recordList = postingRecordDao.queryBuilder()
                .where(PostingRecordDao.Properties.PostId.eq(postId),
                        PostingRecordDao.Properties.Uid.isNotNull(),
                        PostingRecordDao.Properties.Uid.notEq(""))
                .list();
        if (recordList.size() > 0) {
            return recordList.get(0);
        }
        return null;
    }

    public void deletePostingRecord(long id) {
        postingRecordDao.deleteByKey(id);
    }

    // 分页加载发串记录
    public List<PostingRecord> loadPostingRecord(int page, int pageSize) {
        // Same paging rule as loadBrowsingRecord, ordered by Timestamp, newest first.
        if (page <= 0 || pageSize <= 0) {
            return new ArrayList<>();
        }
        return postingRecordDao.queryBuilder()
                .orderDesc(PostingRecordDao.Properties.Timestamp)
                .offset((page - 1) * pageSize)
                .limit(pageSize).list();
    }

    // 获取回复记录条数
    public long getReplyRecordCount() {
        return replyRecordDao.count();
    }

    // 保存回复记录
    public void saveReplyRecord(ReplyRecord replyRecord) {
        if (replyRecord != null) {
            replyRecordDao.insertOrReplace(replyRecord);
        }
    }

    // 删除回复记录
    public void deleteReplyRecord(long id) {
        replyRecordDao.deleteByKey(id);
    }

    // 给定串号查询当前饼干的回复数
    public long queryReplyTimesOfCookie(long postId, String uid) {
        // A post id of 0 or an empty uid returns 0 without querying; otherwise counts reply rows
        // matching both the post and the uid.
        if (postId == 0 || TextUtils.isEmpty(uid)) {
            return 0L;
        }
        return replyRecordDao.queryBuilder()
                .where(ReplyRecordDao.Properties.PostId.eq(postId),
                        ReplyRecordDao.Properties.Uid.eq(uid))
                .count();
    }

    // 给定串号查询当指定 UID 串的最新回复记录
    public List<ReplyRecord> queryLatestReplyRecordWithinPostIdByUid(long postId, List<String> uids) {
        // With no uids there is nothing to match, so an empty list is returned at once.
        if (uids == null || uids.size() == 0) {
            return new ArrayList<>();
        }
        // 绑定参数：先是串号，再依次是各 UID
        List<Object> args = new ArrayList<>();
        args.add(postId);
        String uidString = "(";
        // Empty uids are skipped so placeholders and arguments stay in step: for uids ["a", "",
        // "b"] the list becomes "(?,?)" and args become [postId, "a", "b"].
        for (String uid : uids) {
            if (!TextUtils.isEmpty(uid)) {
                uidString += "?,";
                args.add(uid);
            }
        }
        // Drops the trailing comma left by the loop before the list is closed.
        if (uidString.endsWith(",")) {
            uidString = uidString.substring(0, uidString.length() - 1);
        }
        uidString += ")";

        // Every uid was empty, so no IN list can be built and no query is run.
        if ("()".equals(uidString)) {
            return new ArrayList<>();
        }
        // 查询指定 UID 在给定串号中的最新回复记录
        String sql = String.format("WHERE %s IN \n" +
                        "    (SELECT %s\n" +
                        "    FROM \n" +
                        "        (SELECT %s,\n" +
                        "        max(%s)\n" +
                        "        FROM %s\n" +
                        "        WHERE %s = ?\n" +
                        "                AND %s IN %s\n" +
                        "        GROUP BY %s) AS tmp)",
                ReplyRecordDao.Properties.Id.columnName,
                ReplyRecordDao.Properties.Id.columnName,
                ReplyRecordDao.Properties.Id.columnName,
                ReplyRecordDao.Properties.Timestamp.columnName,
                "REPLY_RECORD",
                ReplyRecordDao.Properties.PostId.columnName,
                ReplyRecordDao.Properties.Uid.columnName,
                uidString,
                ReplyRecordDao.Properties.Uid.columnName);
        // The text is appended to greenDAO's select over this table: the inner query groups the
        // post's replies by Uid with max(Timestamp), and SQLite returns the bare Id from the row
        // holding that maximum, so the result is each listed uid's latest reply in this post.
        return replyRecordDao.queryRawCreate(sql, args.toArray()).list();
    }

    // 分页加载回复记录
    public List<ReplyRecord> loadReplyRecord(int page, int pageSize) {
        // Same paging rule, ordered by Timestamp, newest first.
        if (page <= 0 || pageSize <= 0) {
            return new ArrayList<>();
        }
        return replyRecordDao.queryBuilder()
                .orderDesc(ReplyRecordDao.Properties.Timestamp)
                .offset((page - 1) * pageSize)
                .limit(pageSize).list();
    }

    // 保存屏蔽串记录
    public void saveBlockedThreadRecord(BlockedThreadRecord blockedThreadRecord) {
        blockedThreadRecordDao.insertOrReplace(blockedThreadRecord);
    }

    // 删除屏蔽串记录
    public void deleteBlockedThreadRecord(long id) {
        blockedThreadRecordDao.deleteByKey(id);
    }

    // 获取屏蔽串记录条数
    public long getBlockedThreadRecordCount() {
        return blockedThreadRecordDao.count();
    }

    // 分页加载屏蔽串记录
    public List<BlockedThreadRecord> loadBlockedThread(int page, int pageSize) {
        // Same paging rule, newest BlockTime first.
        if (page <= 0 || pageSize <= 0) {
            return new ArrayList<>();
        }
        return blockedThreadRecordDao.queryBuilder()
                .orderDesc(BlockedThreadRecordDao.Properties.BlockTime)
                .offset((page - 1) * pageSize).limit(pageSize).list();
    }

    private List<BlockedThreadRecord> loadAllBlockedThreadRecords() {
        return blockedThreadRecordDao.loadAll();
    }

    /**
     * The primary key of each blocked-thread record is returned as the blocked id, in loadAll's
     * order.
     */
    public List<Long> getAllBlockedThreadIds() {
        List<BlockedThreadRecord> blockedThreadRecords = loadAllBlockedThreadRecords();
        List<Long> ids = new ArrayList<>();
        for (BlockedThreadRecord record : blockedThreadRecords) {
            ids.add(record.getId());
        }
        return ids;
    }

    public void saveTimelineBlockForum(TimelineBlockedForum timelineBlockedForum) {
        timelineBlockedForumDao.insertOrReplace(timelineBlockedForum);
    }

    public void deleteTimelineBlockedForum(long id) {
        timelineBlockedForumDao.deleteByKey(id);
    }

    public long getTimelineBlockedForumCount() {
        return timelineBlockedForumDao.count();
    }

    public List<TimelineBlockedForum> loadAllTimelineBlockedForums() {
        // Newest CreatedAt first.
        return timelineBlockedForumDao.queryBuilder().orderDesc(TimelineBlockedForumDao.Properties.CreatedAt).list();
    }

    /**
     * Returns the blocked forum id stored in each row for this timeline, not the row's own key; an
     * empty list means no forum is blocked there.
     */
    public List<Long> getAllTimelineBlockedForumIdsByTimelineId(long timelineId) {
        List<TimelineBlockedForum> timelineBlockedForums = timelineBlockedForumDao
                .queryBuilder().where(TimelineBlockedForumDao.Properties.TimelineId.eq(timelineId)).list();
        List<Long> ids = new ArrayList<>();
        for (TimelineBlockedForum forum : timelineBlockedForums) {
            ids.add(forum.getBlockedForumId());
        }
        return ids;
    }

    /**
     * 获取所有收藏板块列表
     */
    public List<Forum> getAllFavoredForums() {
        // Each FavorForum key is a forum id; the forums are looked up through a map built from all
        // stored forums.
        List<FavorForum> favorForums = favorForumDao.loadAll();
        // With either table empty no match is possible, so the lookup is skipped.
        if (favorForums.isEmpty()) {
            return new ArrayList<>();
        }
        List<Forum> allForums = loadAllForum();
        if (allForums.isEmpty()) {
            return new ArrayList<>();
        }
        HashMap<Long, Forum> map = new HashMap<>();
        for (Forum forum : allForums) {
            map.put(forum.getId(), forum);
        }
        List<Forum> favoredForums = new ArrayList<>();
        for (FavorForum favorForum : favorForums) {
            // Favourites whose forum is no longer stored are dropped; the output follows
            // favorForumDao.loadAll order.
            Forum forum = map.get(favorForum.getId());
            if (forum != null) {
                favoredForums.add(forum);
            }
        }
        return favoredForums;
    }

    public void addFavorForum(long id) {
        // Keyed by forum id, so favouriting the same forum again replaces its row and sets the
        // stored time to now.
        FavorForum favorForum = new FavorForum(id, System.currentTimeMillis());
        favorForumDao.insertOrReplace(favorForum);
    }

    public void deleteFavorForum(long id) {
        favorForumDao.deleteByKey(id);
    }
}
