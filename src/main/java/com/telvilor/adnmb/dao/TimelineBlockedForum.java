/*
 * Holds one row of the TIMELINE_BLOCKED_FORUM table as six nullable boxed fields: a timeline id
 * and name, a blocked forum id and name, and a creation value. TimelineBlockedForumDao fills it
 * through the six-argument constructor when reading rows, and reads it back through the getters
 * when binding an insert or update.
 */
package com.telvilor.adnmb.dao;

/**
 * entity class (⌒▽⌒).
 */
public class TimelineBlockedForum {
    /**
     * Null until the row is inserted; the DAO then sets it to the row id that the autoincrement
     * key assigned.
     */
    private Long id;
    private Long createdAt;
    private Long timelineId;
    private String timelineName;
    private Long blockedForumId;
    private String blockedForumName;

    public TimelineBlockedForum() {
    }

    public TimelineBlockedForum(Long id) {
        this.id = id;
    }

    public TimelineBlockedForum(Long id, Long createdAt, Long timelineId, String timelineName, Long blockedForumId, String blockedForumName) {
        this.id = id;
        this.createdAt = createdAt;
        this.timelineId = timelineId;
        this.timelineName = timelineName;
        this.blockedForumId = blockedForumId;
        this.blockedForumName = blockedForumName;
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

    public Long getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(Long timelineId) {
        this.timelineId = timelineId;
    }

    public String getTimelineName() {
        return timelineName;
    }

    public void setTimelineName(String timelineName) {
        this.timelineName = timelineName;
    }

    public Long getBlockedForumId() {
        return blockedForumId;
    }

    public void setBlockedForumId(Long blockedForumId) {
        this.blockedForumId = blockedForumId;
    }

    public String getBlockedForumName() {
        return blockedForumName;
    }

    public void setBlockedForumName(String blockedForumName) {
        this.blockedForumName = blockedForumName;
    }

    /**
     * Leaves id null, so an insert binds no key and SQLite assigns one. For example, the first row
     * in an empty table gets 1, which updateKeyAfterInsert copies back into this object.
     */
    public TimelineBlockedForum(Long createdAt, Long timelineId, String timelineName, Long blockedForumId, String blockedForumName) {

        this.createdAt = createdAt;
        this.timelineId = timelineId;
        this.timelineName = timelineName;
        this.blockedForumId = blockedForumId;
        this.blockedForumName = blockedForumName;
    }

}
