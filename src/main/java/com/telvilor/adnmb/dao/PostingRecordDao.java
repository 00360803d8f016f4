/*
 * Maps PostingRecord objects to rows of the POSTING_RECORD table through greenDAO's AbstractDao.
 * The base class calls bindValues on insert or update, readKey and readEntity when loading cursor
 * rows, and updateKeyAfterInsert to copy the generated id into the entity. The eight columns keep
 * one order across the Property ordinals, the CREATE TABLE text, the 1-based bind slots and the
 * 0-based read offsets. All columns are nullable, and a null field round-trips as SQL NULL, which
 * keeps the entity's distinction between a null postId and a postId of 0.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POSTING_RECORD".
 */
public class PostingRecordDao extends AbstractDao<PostingRecord, Long> {

    public static final String TABLENAME = "POSTING_RECORD";

    /**
     * Properties of entity PostingRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals match the read offsets and sit one below the bind slots. PostId, for
         * instance, has ordinal 1, offset 1 and slot 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, Long.class, "postId", false, "POST_ID");
        public final static Property ForumName = new Property(2, String.class, "forumName", false, "FORUM_NAME");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
    }

    public PostingRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PostingRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are always larger than any used before in
        // this table, so a deleted record's id is never reused. SQLite keeps the high-water mark
        // in its sqlite_sequence table to do this.
        db.execSQL("CREATE TABLE " + constraint + "\"POSTING_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ID\" INTEGER," + // 1: postId
                "\"FORUM_NAME\" TEXT," + // 2: forumName
                "\"UID\" TEXT," + // 3: uid
                "\"TITLE\" TEXT," + // 4: title
                "\"NAME\" TEXT," + // 5: name
                "\"CONTENT\" TEXT," + // 6: content
                "\"TIMESTAMP\" INTEGER);"); // 7: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POSTING_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PostingRecord entity) {
        // Resets every slot to NULL, because the null checks below only skip fields. Without it, a
        // value from a previous entity on the same statement would be written into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null postId is skipped and stored as NULL, while 0 is bound as the integer 0. The two
        // states therefore stay apart in the table, and a query for "pending" must test IS NULL
        // rather than compare with 0.
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(2, postId);
        }
 
        String forumName = entity.getForumName();
        if (forumName != null) {
            stmt.bindString(3, forumName);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity within the cursor row, and a NULL _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PostingRecord readEntity(Cursor cursor, int offset) {
        // Creates a new record from eight consecutive columns starting at offset. Each NULL column
        // becomes a null field, so a NULL POST_ID comes back as a pending record, not as 0.
        PostingRecord entity = new PostingRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // postId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // forumName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PostingRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The conditional's type is Long, because null plus a long boxes. Overload resolution
        // therefore picks setPostId(Long) without any unboxing, and a NULL column sets null
        // instead of throwing.
        entity.setPostId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setForumName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PostingRecord entity, long rowId) {
        // Stores the rowid SQLite generated in the entity and returns it as the key. After insert,
        // getKey and later updates see the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PostingRecord entity) {
        // Returns null both for a null entity and for a record that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class issue UPDATE statements for records, for example to fill in
        // postId once it is known.
        return true;
    }
    
}
