/*
 * Maps Cookie objects to the COOKIE table: bindValues writes the eight fields at bind indexes 1 to
 * 8, and readKey and both readEntity methods read them back from offset+0 to offset+7. Booleans
 * have no SQLite type, so isDefault and isAuth are stored as INTEGER 0 or 1 and read back as true
 * for any non-zero value. Each field is nullable in both directions, so an unset flag stays null
 * rather than becoming false. Column order, Properties ordinals, bind indexes and cursor offsets
 * must change together.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COOKIE".
 */
public class CookieDao extends AbstractDao<Cookie, Long> {

    public static final String TABLENAME = "COOKIE";

    /**
     * Properties of entity Cookie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cookie = new Property(1, String.class, "cookie", false, "COOKIE");
        public final static Property Expire = new Property(2, Long.class, "expire", false, "EXPIRE");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsDefault = new Property(6, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsAuth = new Property(7, Boolean.class, "isAuth", false, "IS_AUTH");
    }

    public CookieDao(DaoConfig config) {
        super(config);
    }
    
    public CookieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the rowid alias, so a Cookie inserted with a null id receives its key from
        // SQLite, which updateKeyAfterInsert then copies onto the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"COOKIE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COOKIE\" TEXT," + // 1: cookie
                "\"EXPIRE\" INTEGER," + // 2: expire
                "\"REMARK\" TEXT," + // 3: remark
                "\"UID\" TEXT," + // 4: uid
                "\"TIMESTAMP\" INTEGER," + // 5: timestamp
                "\"IS_DEFAULT\" INTEGER," + // 6: isDefault
                "\"IS_AUTH\" INTEGER);"); // 7: isAuth
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COOKIE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cookie entity) {
        // Clearing first is what turns null fields into SQL NULL; without it a reused statement
        // would keep the previous cookie's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cookie = entity.getCookie();
        if (cookie != null) {
            stmt.bindString(2, cookie);
        }
 
        Long expire = entity.getExpire();
        if (expire != null) {
            stmt.bindLong(3, expire);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(5, uid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // true becomes 1 and false becomes 0; a null flag is left unbound and so stored as
            // NULL.
            stmt.bindLong(7, isDefault ? 1L: 0L);
        }
 
        Boolean isAuth = entity.getIsAuth();
        if (isAuth != null) {
            stmt.bindLong(8, isAuth ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0, so a row's identity can be found without building
        // the whole Cookie.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cookie readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; the flags are decoded as getShort != 0, so a stored 1
        // gives true, 0 gives false and NULL gives null.
        Cookie entity = new Cookie( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cookie
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // expire
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isDefault
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isAuth
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cookie entity, int offset) {
        // Overwrites every field of an existing Cookie from the row, setting a field to null
        // wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCookie(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpire(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsDefault(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsAuth(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Cookie entity, long rowId) {
        // The rowid returned by the insert is the _id value, so it is stored on the entity and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cookie entity) {
        // Returns null both for a null entity and for one whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets greenDAO run updates and refreshes against existing COOKIE rows.
        return true;
    }
    
}
