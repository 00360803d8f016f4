/*
 * Holds one row of browsing history: the post's id, the time it was read, and the post's uid,
 * title, name and content copied at that moment. BrowsingRecordDao reads and writes these six
 * fields as columns, and the BasePost constructor is the usual way a record is built before it is
 * saved.
 */
package com.telvilor.adnmb.dao;

import com.telvilor.adnmb.model.BasePost;

/**
 * 浏览记录实体类，id即串号（再次浏览同一串时覆盖原记录）
 */
public class BrowsingRecord {

    private Long id;
    private Long accessTime;   // 浏览时间
    private String uid;
    private String title;
    private String name;
    private String content;

    public BrowsingRecord() {
    }

    public BrowsingRecord(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, which lets BrowsingRecordDao.readEntity pass
     * cursor values straight through.
     */
    public BrowsingRecord(Long id, Long accessTime, String uid, String title, String name, String content) {
        this.id = id;
        this.accessTime = accessTime;
        this.uid = uid;
        this.title = title;
        this.name = name;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(Long accessTime) {
        this.accessTime = accessTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * 由串（主串）和浏览时间构造
     */
    public BrowsingRecord(BasePost post, long accessTime) {
        // Reusing the post id as the key means a second record for the same post has the same
        // primary key, so it collides with or replaces the first row rather than sitting beside
        // it.
        this.id = post.getId();
        this.accessTime = accessTime;
        this.uid = post.getUserid();
        this.title = post.getTitle();
        this.name = post.getName();
        this.content = post.getContent();
    }
    // KEEP METHODS END

}
