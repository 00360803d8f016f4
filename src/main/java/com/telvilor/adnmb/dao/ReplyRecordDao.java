/*
 * Maps ReplyRecord objects to rows of the REPLY_RECORD table through greenDAO's AbstractDao. The
 * base class calls bindValues to write, readKey and the two readEntity forms to load or refill
 * objects from a cursor, and updateKeyAfterInsert to put the generated id into the entity. The six
 * columns keep one order across the Property ordinals, the CREATE TABLE text, the 1-based bind
 * slots and the 0-based read offsets. Every field is nullable, and null round-trips as SQL NULL.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REPLY_RECORD".
 */
public class ReplyRecordDao extends AbstractDao<ReplyRecord, Long> {

    public static final String TABLENAME = "REPLY_RECORD";

    /**
     * Properties of entity ReplyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset read in readEntity and is one below the bind slot;
         * Timestamp, for example, has ordinal 5 and slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, Long.class, "postId", false, "POST_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property ReplyContent = new Property(3, String.class, "replyContent", false, "REPLY_CONTENT");
        public final static Property TopicContent = new Property(4, String.class, "topicContent", false, "TOPIC_CONTENT");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
    }

    public ReplyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ReplyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids strictly increasing across the table's whole life, so a deleted
        // reply's id is never given to a new row. POST_ID is a plain INTEGER with no foreign-key
        // link to any other table.
        db.execSQL("CREATE TABLE " + constraint + "\"REPLY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ID\" INTEGER," + // 1: postId
                "\"UID\" TEXT," + // 2: uid
                "\"REPLY_CONTENT\" TEXT," + // 3: replyContent
                "\"TOPIC_CONTENT\" TEXT," + // 4: topicContent
                "\"TIMESTAMP\" INTEGER);"); // 5: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPLY_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReplyRecord entity) {
        // Resets all six slots to NULL before binding. The null checks below only skip fields, so
        // this reset is what stops an earlier entity's values from leaking into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(2, postId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String replyContent = entity.getReplyContent();
        if (replyContent != null) {
            stmt.bindString(4, replyContent);
        }
 
        String topicContent = entity.getTopicContent();
        if (topicContent != null) {
            stmt.bindString(5, topicContent);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key, and offset shifts the read when this entity's
        // columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReplyRecord readEntity(Cursor cursor, int offset) {
        // Builds a new record from six consecutive columns starting at offset, where each NULL
        // column becomes a null field.
        ReplyRecord entity = new ReplyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // postId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // replyContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // topicContent
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReplyRecord entity, int offset) {
        // Overwrites every field of an existing object, including with null, so the object ends up
        // matching the row exactly and keeps nothing from its earlier state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReplyContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopicContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReplyRecord entity, long rowId) {
        // Writes the rowid SQLite generated into the entity and returns it, so a record inserted
        // with a null id leaves the insert with its key set.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReplyRecord entity) {
        // A null entity or a not-yet-inserted record both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows the base class to run UPDATE statements against existing rows for these
        // records.
        return true;
    }
    
}
