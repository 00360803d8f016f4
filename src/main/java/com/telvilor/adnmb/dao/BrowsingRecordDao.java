/*
 * Maps BrowsingRecord objects to the BROWSING_RECORD SQLite table for greenDAO's AbstractDao,
 * which calls bindValues when writing, readKey and readEntity when reading rows, and
 * updateKeyAfterInsert after an insert. The column order fixed in createTable, the Properties
 * ordinals, the 1-based bind indexes and the 0-based cursor offsets must all agree: column n is
 * bound at index n+1 and read at offset+n. Adding a field means changing all four places together,
 * and existing databases only gain the column if the schema version changes, since createTable
 * runs only when tables are created.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BROWSING_RECORD".
 */
public class BrowsingRecordDao extends AbstractDao<BrowsingRecord, Long> {

    public static final String TABLENAME = "BROWSING_RECORD";

    /**
     * Properties of entity BrowsingRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the key property; its column name _id is the one createTable
         * declares as INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccessTime = new Property(1, Long.class, "accessTime", false, "ACCESS_TIME");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
    }

    public BrowsingRecordDao(DaoConfig config) {
        super(config);
    }
    
    public BrowsingRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's alias for the rowid, so inserting with a null
        // id lets SQLite pick the key, while inserting an id that already exists conflicts with
        // that row.
        db.execSQL("CREATE TABLE " + constraint + "\"BROWSING_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCESS_TIME\" INTEGER," + // 1: accessTime
                "\"UID\" TEXT," + // 2: uid
                "\"TITLE\" TEXT," + // 3: title
                "\"NAME\" TEXT," + // 4: name
                "\"CONTENT\" TEXT);"); // 5: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSING_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BrowsingRecord entity) {
        // The statement is reused across entities; clearing first makes every field left null here
        // bind as SQL NULL instead of keeping the previous entity's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long accessTime = entity.getAccessTime();
        if (accessTime != null) {
            stmt.bindLong(2, accessTime);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so the same reader works when
        // other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BrowsingRecord readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null objects rather than whatever getLong or
        // getString would return for a NULL cell.
        BrowsingRecord entity = new BrowsingRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accessTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BrowsingRecord entity, int offset) {
        // Fills an existing object in place, in the same column order, so one instance can be
        // refreshed from a row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccessTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BrowsingRecord entity, long rowId) {
        // rowId is the SQLite rowid, which equals _id for this table, so the key SQLite assigned
        // is written back onto the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BrowsingRecord entity) {
        // A null entity gives a null key, and so does an entity whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows and refresh entities from this
        // table.
        return true;
    }
    
}
