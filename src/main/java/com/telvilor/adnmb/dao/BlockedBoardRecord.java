/*
 * Plain entity for one blocked board: its id, the time it was blocked and the board name. Every
 * field may be null, and BlockedBoardRecordDao reads and writes it through the three-argument
 * constructor and the setters.
 */
package com.telvilor.adnmb.dao;

/**
 * 被屏蔽的板块实体类
 * 
 */
public class BlockedBoardRecord {

    /**
     * Null until the record is inserted; the DAO then copies the SQLite row id back into this
     * field.
     */
    private Long id;
    private Long blockTime;
    private String boardName;

    public BlockedBoardRecord() {
    }

    public BlockedBoardRecord(Long id) {
        this.id = id;
    }

    public BlockedBoardRecord(Long id, Long blockTime, String boardName) {
        this.id = id;
        this.blockTime = blockTime;
        this.boardName = boardName;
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

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

}
