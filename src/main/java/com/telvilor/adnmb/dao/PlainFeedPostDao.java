/*
 * Maps PlainFeedPost objects to rows of the PLAIN_FEED_POST table through greenDAO's AbstractDao.
 * The base class calls bindValues to write an entity into a prepared statement, readEntity to
 * build or refill one from a cursor row, and updateKeyAfterInsert to copy the assigned rowid back.
 * Sixteen columns keep one fixed order across the Property ordinals, the CREATE TABLE text, the
 * 1-based bind slots and the 0-based cursor offsets. Boolean fields have no SQLite type of their
 * own: they are stored as INTEGER 1 or 0 and read back by testing for non-zero, with NULL kept as
 * null both ways.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PLAIN_FEED_POST".
 */
public class PlainFeedPostDao extends AbstractDao<PlainFeedPost, Long> {

    public static final String TABLENAME = "PLAIN_FEED_POST";

    /**
     * Properties of entity PlainFeedPost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key. Every other Property's ordinal equals its cursor
         * offset and is one below its bind slot; Content, for example, has ordinal 15, offset 15
         * and slot 16.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fid = new Property(1, Long.class, "fid", false, "FID");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        /**
         * Declared with Boolean.class, but the column is INTEGER, and the conversion happens in
         * bindValues and readEntity rather than in SQLite.
         */
        public final static Property HasImg = new Property(3, Boolean.class, "hasImg", false, "HAS_IMG");
        public final static Property Thumb = new Property(4, String.class, "thumb", false, "THUMB");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property StableTime = new Property(6, Boolean.class, "stableTime", false, "STABLE_TIME");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateTimeStr = new Property(8, String.class, "createTimeStr", false, "CREATE_TIME_STR");
        public final static Property Userid = new Property(9, String.class, "userid", false, "USERID");
        public final static Property Admin = new Property(10, Boolean.class, "admin", false, "ADMIN");
        public final static Property HasName = new Property(11, Boolean.class, "hasName", false, "HAS_NAME");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property HasTitle = new Property(13, Boolean.class, "hasTitle", false, "HAS_TITLE");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(15, String.class, "content", false, "CONTENT");
    }

    public PlainFeedPostDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike ForumGroupDao, this DAO neither keeps the session nor overrides attachEntity, so
     * PlainFeedPost entities are not handed a session here.
     */
    public PlainFeedPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the SQLite rowid because it lacks AUTOINCREMENT. An insert with a NULL id
        // receives one above the largest existing id, and FID carries no foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAIN_FEED_POST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FID\" INTEGER," + // 1: fid
                "\"CATEGORY\" TEXT," + // 2: category
                "\"HAS_IMG\" INTEGER," + // 3: hasImg
                "\"THUMB\" TEXT," + // 4: thumb
                "\"IMG\" TEXT," + // 5: img
                "\"STABLE_TIME\" INTEGER," + // 6: stableTime
                "\"CREATE_TIME\" INTEGER," + // 7: createTime
                "\"CREATE_TIME_STR\" TEXT," + // 8: createTimeStr
                "\"USERID\" TEXT," + // 9: userid
                "\"ADMIN\" INTEGER," + // 10: admin
                "\"HAS_NAME\" INTEGER," + // 11: hasName
                "\"NAME\" TEXT," + // 12: name
                "\"HAS_TITLE\" INTEGER," + // 13: hasTitle
                "\"TITLE\" TEXT," + // 14: title
                "\"CONTENT\" TEXT);"); // 15: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAIN_FEED_POST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PlainFeedPost entity) {
        // Every slot is reset to NULL first. The null checks below then just skip a field, and
        // nothing bound for an earlier entity on the same statement survives into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fid = entity.getFid();
        if (fid != null) {
            stmt.bindLong(2, fid);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
 
        Boolean hasImg = entity.getHasImg();
        if (hasImg != null) {
            // true becomes 1 and false becomes 0, while a null Boolean is never bound and stays
            // SQL NULL. A column therefore holds one of three states: 1, 0 or NULL.
            stmt.bindLong(4, hasImg ? 1L: 0L);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(5, thumb);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        Boolean stableTime = entity.getStableTime();
        if (stableTime != null) {
            stmt.bindLong(7, stableTime ? 1L: 0L);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        String createTimeStr = entity.getCreateTimeStr();
        if (createTimeStr != null) {
            stmt.bindString(9, createTimeStr);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(10, userid);
        }
 
        Boolean admin = entity.getAdmin();
        if (admin != null) {
            stmt.bindLong(11, admin ? 1L: 0L);
        }
 
        Boolean hasName = entity.getHasName();
        if (hasName != null) {
            stmt.bindLong(12, hasName ? 1L: 0L);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        Boolean hasTitle = entity.getHasTitle();
        if (hasTitle != null) {
            stmt.bindLong(14, hasTitle ? 1L: 0L);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(16, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, where a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlainFeedPost readEntity(Cursor cursor, int offset) {
        // Builds a new entity from sixteen consecutive columns starting at offset. Each boolean
        // column is read with getShort and compared to 0, so a stored 1 gives true, 0 gives false,
        // any other non-zero value such as 2 also gives true, and NULL gives null.
        PlainFeedPost entity = new PlainFeedPost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hasImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumb
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // stableTime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createTimeStr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userid
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // admin
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // hasName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hasTitle
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlainFeedPost entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor
        // path. Every field is overwritten, including with null where the column is NULL, so no
        // value from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHasImg(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setThumb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStableTime(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreateTimeStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAdmin(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHasName(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHasTitle(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PlainFeedPost entity, long rowId) {
        // Called after an insert; it stores the rowid SQLite chose in the entity and returns it as
        // the key, so an entity inserted with a null id comes back with its id set.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlainFeedPost entity) {
        // A null entity yields a null key rather than an exception, and an entity not yet inserted
        // also yields null through its unset id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for these entities, with
        // bindValues supplying the new column values.
        return true;
    }
    
}
