/*
 * Creates and holds one DAO for each of the eleven entity tables over a single SQLiteDatabase. The
 * constructor first copies each DAO's configuration from the given map and gives the copy an
 * identity scope of the requested type. It then builds the DAOs with those copies and this
 * session, and finally registers each DAO under its entity class so the session's generic calls
 * can find it. clear empties every identity scope, and the getters hand out the DAO instances.
 */
package com.telvilor.adnmb.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations; each copy carries this session's identity
     * scope, the cache of entities already loaded by key.
     */
    private final DaoConfig cookieDaoConfig;
    private final DaoConfig forumGroupDaoConfig;
    private final DaoConfig forumDaoConfig;
    private final DaoConfig browsingRecordDaoConfig;
    private final DaoConfig plainFeedPostDaoConfig;
    private final DaoConfig postingRecordDaoConfig;
    private final DaoConfig replyRecordDaoConfig;
    private final DaoConfig blockedThreadRecordDaoConfig;
    private final DaoConfig blockedBoardRecordDaoConfig;
    private final DaoConfig timelineBlockedForumDaoConfig;
    private final DaoConfig favorForumDaoConfig;

    /**
     * Each DAO is created once per session and is shared by every caller of its getter.
     */
    private final CookieDao cookieDao;
    private final ForumGroupDao forumGroupDao;
    private final ForumDao forumDao;
    private final BrowsingRecordDao browsingRecordDao;
    private final PlainFeedPostDao plainFeedPostDao;
    private final PostingRecordDao postingRecordDao;
    private final ReplyRecordDao replyRecordDao;
    private final BlockedThreadRecordDao blockedThreadRecordDao;
    private final BlockedBoardRecordDao blockedBoardRecordDao;
    private final TimelineBlockedForumDao timelineBlockedForumDao;
    private final FavorForumDao favorForumDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session, so two
        // sessions built from one map do not share cached entities. The map must contain every DAO
        // class used here; a missing entry returns null, and clone then throws
        // NullPointerException.
        cookieDaoConfig = daoConfigMap.get(CookieDao.class).clone();
        // The type decides the caching mode, that is, whether entities loaded in this session are
        // kept and reused by key.
        cookieDaoConfig.initIdentityScope(type);

        forumGroupDaoConfig = daoConfigMap.get(ForumGroupDao.class).clone();
        forumGroupDaoConfig.initIdentityScope(type);

        forumDaoConfig = daoConfigMap.get(ForumDao.class).clone();
        forumDaoConfig.initIdentityScope(type);

        browsingRecordDaoConfig = daoConfigMap.get(BrowsingRecordDao.class).clone();
        browsingRecordDaoConfig.initIdentityScope(type);

        plainFeedPostDaoConfig = daoConfigMap.get(PlainFeedPostDao.class).clone();
        plainFeedPostDaoConfig.initIdentityScope(type);

        postingRecordDaoConfig = daoConfigMap.get(PostingRecordDao.class).clone();
        postingRecordDaoConfig.initIdentityScope(type);

        replyRecordDaoConfig = daoConfigMap.get(ReplyRecordDao.class).clone();
        replyRecordDaoConfig.initIdentityScope(type);

        blockedThreadRecordDaoConfig = daoConfigMap.get(BlockedThreadRecordDao.class).clone();
        blockedThreadRecordDaoConfig.initIdentityScope(type);

        blockedBoardRecordDaoConfig = daoConfigMap.get(BlockedBoardRecordDao.class).clone();
        blockedBoardRecordDaoConfig.initIdentityScope(type);

        timelineBlockedForumDaoConfig = daoConfigMap.get(TimelineBlockedForumDao.class).clone();
        timelineBlockedForumDaoConfig.initIdentityScope(type);

        favorForumDaoConfig = daoConfigMap.get(FavorForumDao.class).clone();
        favorForumDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has been cloned and scoped, because each DAO
        // takes its config in its constructor; passing this lets the DAO reach the session.
        cookieDao = new CookieDao(cookieDaoConfig, this);
        forumGroupDao = new ForumGroupDao(forumGroupDaoConfig, this);
        forumDao = new ForumDao(forumDaoConfig, this);
        browsingRecordDao = new BrowsingRecordDao(browsingRecordDaoConfig, this);
        plainFeedPostDao = new PlainFeedPostDao(plainFeedPostDaoConfig, this);
        postingRecordDao = new PostingRecordDao(postingRecordDaoConfig, this);
        replyRecordDao = new ReplyRecordDao(replyRecordDaoConfig, this);
        blockedThreadRecordDao = new BlockedThreadRecordDao(blockedThreadRecordDaoConfig, this);
        blockedBoardRecordDao = new BlockedBoardRecordDao(blockedBoardRecordDaoConfig, this);
        timelineBlockedForumDao = new TimelineBlockedForumDao(timelineBlockedForumDaoConfig, this);
        favorForumDao = new FavorForumDao(favorForumDaoConfig, this);

        // Registration maps each entity class to its DAO, which the session's generic insert,
        // load, update and delete calls use to send an entity to its table.
        registerDao(Cookie.class, cookieDao);
        registerDao(ForumGroup.class, forumGroupDao);
        registerDao(Forum.class, forumDao);
        registerDao(BrowsingRecord.class, browsingRecordDao);
        registerDao(PlainFeedPost.class, plainFeedPostDao);
        registerDao(PostingRecord.class, postingRecordDao);
        registerDao(ReplyRecord.class, replyRecordDao);
        registerDao(BlockedThreadRecord.class, blockedThreadRecordDao);
        registerDao(BlockedBoardRecord.class, blockedBoardRecordDao);
        registerDao(TimelineBlockedForum.class, timelineBlockedForumDao);
        registerDao(FavorForum.class, favorForumDao);
    }
    
    /**
     * Drops the cached entities in every scope, so later loads read rows from the database instead
     * of returning earlier instances.
     */
    public void clear() {
        cookieDaoConfig.getIdentityScope().clear();
        forumGroupDaoConfig.getIdentityScope().clear();
        forumDaoConfig.getIdentityScope().clear();
        browsingRecordDaoConfig.getIdentityScope().clear();
        plainFeedPostDaoConfig.getIdentityScope().clear();
        postingRecordDaoConfig.getIdentityScope().clear();
        replyRecordDaoConfig.getIdentityScope().clear();
        blockedThreadRecordDaoConfig.getIdentityScope().clear();
        blockedBoardRecordDaoConfig.getIdentityScope().clear();
        timelineBlockedForumDaoConfig.getIdentityScope().clear();
        favorForumDaoConfig.getIdentityScope().clear();
    }

    public CookieDao getCookieDao() {
        return cookieDao;
    }

    public ForumGroupDao getForumGroupDao() {
        return forumGroupDao;
    }

    public ForumDao getForumDao() {
        return forumDao;
    }

    public BrowsingRecordDao getBrowsingRecordDao() {
        return browsingRecordDao;
    }

    public PlainFeedPostDao getPlainFeedPostDao() {
        return plainFeedPostDao;
    }

    public PostingRecordDao getPostingRecordDao() {
        return postingRecordDao;
    }

    public ReplyRecordDao getReplyRecordDao() {
        return replyRecordDao;
    }

    public BlockedThreadRecordDao getBlockedThreadRecordDao() {
        return blockedThreadRecordDao;
    }

    /**
     * Returns the same instance on every call for this session.
     */
    public BlockedBoardRecordDao getBlockedBoardRecordDao() {
        return blockedBoardRecordDao;
    }

    public TimelineBlockedForumDao getTimelineBlockedForumDao() {
        return timelineBlockedForumDao;
    }

    public FavorForumDao getFavorForumDao() {
        return favorForumDao;
    }

}
