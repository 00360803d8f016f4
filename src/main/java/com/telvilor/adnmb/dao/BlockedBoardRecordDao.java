/*
 * Maps BlockedBoardRecord objects to the BLOCKED_BOARD_RECORD SQLite table for greenDAO.
 * createTable and dropTable manage the schema, and bindValues writes an entity into an insert or
 * update statement. readEntity and readKey rebuild an entity from a cursor row, and
 * updateKeyAfterInsert stores the new row id. The column order set in Properties must match the
 * CREATE statement, the bind indexes and the cursor offsets.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 加入屏蔽板块列表的DAO
 * 
 */
public class BlockedBoardRecordDao extends AbstractDao<BlockedBoardRecord, Long> {

    public static final String TABLENAME = "BLOCKED_BOARD_RECORD";

    public static class Properties {
        /**
         * The ordinal is the column position: a statement is bound at the ordinal plus one, and a
         * cursor is read at offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BlockTime = new Property(1, Long.class, "blockTime", false, "BLOCK_TIME");
        public final static Property BoardName = new Property(2, String.class, "boardName", false, "BOARD_NAME");
    }

    public BlockedBoardRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BlockedBoardRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases the SQLite row id, so an insert with a null id
        // lets SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCKED_BOARD_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BLOCK_TIME\" INTEGER," + // 1: blockTime
                "\"BOARD_NAME\" TEXT);"); // 2: boardName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCKED_BOARD_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BlockedBoardRecord entity) {
        // The statement is reused across entities, so it is cleared first; a null field skipped
        // below then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long blockTime = entity.getBlockTime();
        if (blockTime != null) {
            stmt.bindLong(2, blockTime);
        }

        String boardName = entity.getBoardName();
        if (boardName != null) {
            stmt.bindString(3, boardName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway along the cursor row, for example when
        // columns of several tables are read together; a NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BlockedBoardRecord readEntity(Cursor cursor, int offset) {
        BlockedBoardRecord entity = new BlockedBoardRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // blockTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // boardName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BlockedBoardRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlockTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBoardName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(BlockedBoardRecord entity, long rowId) {
        // Copies the row id the database assigned into the entity, so later updates and deletes by
        // key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BlockedBoardRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
