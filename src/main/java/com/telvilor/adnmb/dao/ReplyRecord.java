/*
 * Holds one locally saved reply record: the post id replied to, the cookie's user id, the reply
 * and topic text, and the reply time. Plain accessors carry the fields to and from ReplyRecordDao,
 * and getFormatShowTime turns the stored timestamp into the label shown in the record list.
 */
package com.telvilor.adnmb.dao;

import com.telvilor.adnmb.tools.TimeHelper;

/**
 * 回复记录实体类
 */
public class ReplyRecord {

    /**
     * Local row id, null until the record is inserted; the DAO fills it from the generated rowid.
     */
    private Long id;
    private Long postId;          // 所回复的串号
    private String uid;           // 回复所用饼干的用户ID
    private String replyContent;  // 回复内容
    private String topicContent;  // 主题（所回复串）内容
    private Long timestamp;       // 回复时间

    public ReplyRecord() {
    }

    public ReplyRecord(Long id) {
        this.id = id;
    }

    public ReplyRecord(Long id, Long postId, String uid, String replyContent, String topicContent, Long timestamp) {
        this.id = id;
        this.postId = postId;
        this.uid = uid;
        this.replyContent = replyContent;
        this.topicContent = topicContent;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * 获取 记录列表显示的时间标签
     */
    public String getFormatShowTime() {
        // A record with no time gets an empty label, so TimeHelper is only ever called with a
        // non-null value.
        if (timestamp == null) {
            return "";
        }
        return TimeHelper.formatRecordTime(timestamp);
    }
    // KEEP METHODS END

}
