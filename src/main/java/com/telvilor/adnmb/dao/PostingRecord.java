/*
 * Holds one locally saved record of a posted thread, carrying the board name, the cookie's user
 * id, the title, name and content, and the posting time. postId is tri-state, as the class comment
 * says: null while still pending and 0 when the lookup failed. Two setPostId overloads keep both
 * boxed and primitive arguments compiling, and getFormatShowTime turns the stored timestamp into a
 * list label.
 */
package com.telvilor.adnmb.dao;

import com.telvilor.adnmb.tools.TimeHelper;

/**
 * 发串记录实体类
 * postId 为 null 表示串号尚待查询，为 0 表示未能查到
 */
public class PostingRecord {

    /**
     * Local row id. It stays null until the record is inserted, and the DAO then sets it from the
     * assigned rowid.
     */
    private Long id;
    private Long postId;        // 串号
    private String forumName;   // 板块名
    private String uid;         // 发串饼干的用户ID
    private String title;
    private String name;
    private String content;
    private Long timestamp;     // 发串时间

    public PostingRecord() {
    }

    public PostingRecord(Long id) {
        this.id = id;
    }

    public PostingRecord(Long id, Long postId, String forumName, String uid, String title, String name, String content, Long timestamp) {
        this.id = id;
        this.postId = postId;
        this.forumName = forumName;
        this.uid = uid;
        this.title = title;
        this.name = name;
        this.content = content;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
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

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * 接受基本类型（含 int 字面量，如 setPostId(0)）的串号
     */
    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * 获取 记录列表显示的时间标签
     */
    public String getFormatShowTime() {
        // A record without a time shows an empty label instead of passing null to TimeHelper.
        if (timestamp == null) {
            return "";
        }
        return TimeHelper.formatRecordTime(timestamp);
    }
    // KEEP METHODS END

}
