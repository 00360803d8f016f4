/*
 * Plain entity for one blocked thread: the thread number as key, plus the block time and the
 * thread's uid, title, name and content. BlockedThreadRecordDao fills it through the full
 * constructor, in column order, or through the setters. Every field is a nullable wrapper or
 * String, so an empty column maps to null.
 */
package com.telvilor.adnmb.dao;

/**
 * 被屏蔽的串实体类，id即串号
 */
public class BlockedThreadRecord {

    /**
     * Primary key stored in "_id". Because it is the thread number, blocking the same thread again
     * addresses the same row.
     */
    private Long id;
    /**
     * Stored in BLOCK_TIME and null when the column is empty.
     */
    private Long blockTime;
    private String uid;
    private String title;
    private String name;
    private String content;

    public BlockedThreadRecord() {
    }

    public BlockedThreadRecord(Long id) {
        this.id = id;
    }

    /**
     * The argument order must match the column order, because readEntity passes cursor columns 0
     * to 5 in that sequence.
     */
    public BlockedThreadRecord(Long id, Long blockTime, String uid, String title, String name, String content) {
        this.id = id;
        this.blockTime = blockTime;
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

    public Long getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(Long blockTime) {
        this.blockTime = blockTime;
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

}
