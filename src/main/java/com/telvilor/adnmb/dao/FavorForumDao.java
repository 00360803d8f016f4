/*
 * Maps FavorForum entities to the two-column FAVOR_FORUM SQLite table for greenDAO: a key and a
 * creation time. createTable and dropTable manage the schema, and bindValues fills insert and
 * update statements. readEntity and readKey rebuild values from a cursor row, and
 * updateKeyAfterInsert writes the new row id back.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 收藏板块的DAO层
 * 
 */
public class FavorForumDao extends AbstractDao<FavorForum, Long> {

    public static final String TABLENAME = "FAVOR_FORUM";

    public static class Properties {
        /**
         * Ordinal 0 is "_id", the key column; cursor reads use offset plus the ordinal, and
         * statement binds use the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreatedAt = new Property(1, Long.class, "createdAt", false, "CREATED_AT");
    }

    public FavorForumDao(DaoConfig config) {
        super(config);
    }
    
    public FavorForumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER PRIMARY KEY column aliases the SQLite row id, so inserting with a null id
        // gets a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVOR_FORUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATED_AT\" INTEGER);"); // 1: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVOR_FORUM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FavorForum entity) {
        // The statement is reused, so clearing it first matters: a null field left unbound then
        // stays NULL rather than keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(2, createdAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null rather than the 0 that getLong alone would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FavorForum readEntity(Cursor cursor, int offset) {
        FavorForum entity = new FavorForum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // createdAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavorForum entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatedAt(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(FavorForum entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FavorForum entity) {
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
