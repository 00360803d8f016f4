/*
 * Records one favourite forum as its forum id plus a createdAt value; it has no relation fields or
 * session, so it is plain data for FavorForumDao.
 */
package com.telvilor.adnmb.dao;

/**
 * 收藏板块实体类，id即板块id
 */
public class FavorForum {

    private Long id;
    private Long createdAt;

    public FavorForum() {
    }

    public FavorForum(Long id) {
        this.id = id;
    }

    public FavorForum(Long id, Long createdAt) {
        this.id = id;
        this.createdAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

}
