/*
 * Holds one forum group and exposes its forums as a list loaded once from ForumDao by this group's
 * id, then cached in the object. setForums lets a group with no row of its own carry a list built
 * in code, and a list set this way is returned by getForums without any query or session.
 */
package com.telvilor.adnmb.dao;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * 板块组实体类
 */
public class ForumGroup {

    private Long id;
    private Integer sort;     // 排序
    private String name;      // 组名
    private String status;    // 状态

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<Forum> forums;

    public ForumGroup() {
    }

    public ForumGroup(Long id) {
        this.id = id;
    }

    public ForumGroup(Long id, Integer sort, String name, String status) {
        this.id = id;
        this.sort = sort;
        this.name = name;
        this.status = status;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Forum> getForums() {
        // Only a null list triggers a load, so the cached list is not refreshed here even if FORUM
        // rows change later.
        if (forums == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ForumDao targetDao = daoSession.getForumDao();
            List<Forum> forumsNew = targetDao._queryForumGroup_Forums(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // list stored wins and both callers return that same list.
                if(forums == null) {
                    forums = forumsNew;
                }
            }
        }
        return forums;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * 直接设置组内板块（用于不在数据库中的组，如“常用”）
     */
    public void setForums(List<Forum> forums) {
        this.forums = forums;
    }
    // KEEP METHODS END

}
