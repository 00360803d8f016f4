/*
 * Holds one forum row and resolves its owning ForumGroup lazily through the DaoSession that
 * ForumDao.attachEntity gives it. fgroup is the stored link; getForumGroup loads the group with
 * that id on first call and loads again only after fgroup changes. A Forum built by hand, such as
 * with the id-and-name constructor, has no session, so getForumGroup throws on it while the plain
 * getters and getForumShowName still work.
 */
package com.telvilor.adnmb.dao;

import android.text.TextUtils;

import de.greenrobot.dao.DaoException;

/**
 * 板块实体类
 * 时间线板块的id为负数（-1 * 时间线id）
 */
public class Forum {

    private Long id;
    private Long fgroup;       // 所属板块组id
    private Integer sort;      // 组内排序
    private String name;       // 板块名
    private String showName;   // 显示名（可能含html）
    private String msg;        // 板块说明

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ForumGroup forumGroup;
    /**
     * Remembers which fgroup value forumGroup was loaded for, so a changed fgroup is noticed and
     * the group reloaded.
     */
    private Long forumGroup__resolvedKey;

    public Forum() {
    }

    public Forum(Long id) {
        this.id = id;
    }

    public Forum(Long id, Long fgroup, Integer sort, String name, String showName, String msg) {
        this.id = id;
        this.fgroup = fgroup;
        this.sort = sort;
        this.name = name;
        this.showName = showName;
        this.msg = msg;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFgroup() {
        return fgroup;
    }

    public void setFgroup(Long fgroup) {
        this.fgroup = fgroup;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** To-one relationship, resolved on first access. */
    public ForumGroup getForumGroup() {
        Long __key = this.fgroup;
        if (forumGroup__resolvedKey == null || !forumGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ForumGroupDao targetDao = daoSession.getForumGroupDao();
            ForumGroup forumGroupNew = targetDao.load(__key);
            // The lock sets the cached group and the key it belongs to together.
            synchronized (this) {
                forumGroup = forumGroupNew;
                forumGroup__resolvedKey = __key;
            }
        }
        return forumGroup;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * 仅由id和板块名构造（如上次浏览的板块）
     */
    public Forum(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * 获取 列表中显示的板块名：有显示名时用显示名，否则用板块名
     */
    public String getForumShowName() {
        // TextUtils.isEmpty treats both null and "" as empty, so a forum with showName "" shows
        // its name, while one with a showName shows that, even if it holds HTML.
        if (!TextUtils.isEmpty(showName)) {
            return showName;
        }
        return name;
    }
    // KEEP METHODS END

}
