/*
 * Maps Forum objects to the FORUM table and serves ForumGroup's to-many list of forums. It keeps
 * the DaoSession given to the two-argument constructor and hands it to every entity in
 * attachEntity, which is what lets Forum.getForumGroup work; the one-argument constructor leaves
 * it null, so entities from such a DAO stay detached. _queryForumGroup_Forums builds one query
 * once, shares it between threads through forCurrentThread, and fills its single parameter with
 * the group id on every call.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import java.util.List;

/**
 * DAO for table "FORUM".
 */
public class ForumDao extends AbstractDao<Forum, Long> {

    public static final String TABLENAME = "FORUM";

    /**
     * Properties of entity Forum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fgroup = new Property(1, Long.class, "fgroup", false, "FGROUP");
        public final static Property Sort = new Property(2, Integer.class, "sort", false, "SORT");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ShowName = new Property(4, String.class, "showName", false, "SHOW_NAME");
        public final static Property Msg = new Property(5, String.class, "msg", false, "MSG");
    }

    /**
     * Null when built with the config-only constructor; attachEntity then passes null to each
     * Forum.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under the DAO's lock and reused afterwards; only its parameter changes
     * between calls.
     */
    private Query<Forum> forumGroup_ForumsQuery;

    public ForumDao(DaoConfig config) {
        super(config);
    }
    
    public ForumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FGROUP\" INTEGER," + // 1: fgroup
                "\"SORT\" INTEGER," + // 2: sort
                "\"NAME\" TEXT," + // 3: name
                "\"SHOW_NAME\" TEXT," + // 4: showName
                "\"MSG\" TEXT);"); // 5: msg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Forum entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fgroup = entity.getFgroup();
        if (fgroup != null) {
            stmt.bindLong(2, fgroup);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            // sort is an Integer, widened to long for binding and read back with getInt.
            stmt.bindLong(3, sort);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(5, showName);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(6, msg);
        }
    }

    @Override
    protected void attachEntity(Forum entity) {
        // Runs after the base class attaches an entity, giving each Forum the session its
        // getForumGroup needs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Forum readEntity(Cursor cursor, int offset) {
        Forum entity = new Forum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fgroup
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sort
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // msg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Forum entity, int offset) {
        // Overwrites every column-backed field but leaves the entity's session and cached group
        // fields as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFgroup(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSort(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Forum entity, long rowId) {
        // The rowid from the insert is the _id, stored back so the entity has its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Forum entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

    /** Internal query to resolve the "forums" to-many relationship of ForumGroup. */
    public List<Forum> _queryForumGroup_Forums(Long fgroup) {
        // The lock makes two concurrent first calls build the query only once.
        synchronized (this) {
            if (forumGroup_ForumsQuery == null) {
                QueryBuilder<Forum> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 in the WHERE clause; setParameter below fills it
                // with the group id, so null here is only a placeholder.
                queryBuilder.where(Properties.Fgroup.eq(null));
                // Forums come back ordered by SORT, lowest first.
                queryBuilder.orderAsc(Properties.Sort);
                forumGroup_ForumsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot change
        // a query another thread is running.
        Query<Forum> query = forumGroup_ForumsQuery.forCurrentThread();
        query.setParameter(0, fgroup);
        // Each call runs a new SELECT and returns a new list: group id 4 yields every FORUM row
        // with FGROUP = 4 sorted by SORT, and a null id matches no rows since FGROUP = NULL is
        // never true in SQL.
        return query.list();
    }

}
