/*
 * Maps TimelineBlockedForum objects to and from the TIMELINE_BLOCKED_FORUM SQLite table on top of
 * the greenDAO AbstractDao base. createTable and dropTable manage the schema. The base class calls
 * bindValues to fill insert or update statements, readEntity and readKey to turn cursor rows back
 * into objects, and updateKeyAfterInsert to store the new row id. All of these rely on one column
 * order: id, createdAt, timelineId, timelineName, blockedForumId, blockedForumName. The Properties
 * ordinals, the CREATE TABLE text, the bind positions and the cursor offsets all repeat that
 * order, so a column change must touch each of them together.
 */
package com.telvilor.adnmb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_BLOCKED_FORUM".
 */
public class TimelineBlockedForumDao extends AbstractDao<TimelineBlockedForum, Long> {

    public static final String TABLENAME = "TIMELINE_BLOCKED_FORUM";

    /**
     * Properties of entity TimelineBlockedForum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position within a row, and the last argument is the SQL
         * column name. Id is flagged as the primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreatedAt = new Property(1, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property TimelineId = new Property(2, Long.class, "timelineId", false, "TIMELINE_ID");
        public final static Property TimelineName = new Property(3, String.class, "timelineName", false, "TIMELINE_NAME");
        public final static Property BlockedForumId = new Property(4, Long.class, "blockedForumId", false, "BLOCKED_FORUM_ID");
        public final static Property BlockedForumName = new Property(5, String.class, "blockedForumName", false, "BLOCKED_FORUM_NAME");
    }


    public TimelineBlockedForumDao(DaoConfig config) {
        super(config);
    }

    public TimelineBlockedForumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_BLOCKED_FORUM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATED_AT\" INTEGER," + // 1: createdAt
                "\"TIMELINE_ID\" INTEGER," + // 2: timelineId
                "\"TIMELINE_NAME\" TEXT," + // 3: timelineName
                "\"BLOCKED_FORUM_ID\" INTEGER," + // 4: blockedForumId
                "\"BLOCKED_FORUM_NAME\" TEXT);"); // 5: blockedForumName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_BLOCKED_FORUM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TimelineBlockedForum entity) {
        // Clearing first matters because a statement may be reused. Any field that is null below
        // is skipped; without this it would keep the previous entity's value instead of being
        // bound as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so each is the Properties ordinal plus one. A null id is
            // left unbound so the autoincrement key supplies one on insert.
            stmt.bindLong(1, id);
        }

        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(2, createdAt);
        }

        Long timelineId = entity.getTimelineId();
        if (timelineId != null) {
            stmt.bindLong(3, timelineId);
        }

        String timelineName = entity.getTimelineName();
        if (timelineName != null) {
            stmt.bindString(4, timelineName);
        }

        Long blockedForumId = entity.getBlockedForumId();
        if (blockedForumId != null) {
            stmt.bindLong(5, blockedForumId);
        }

        String blockedForumName = entity.getBlockedForumName();
        if (blockedForumName != null) {
            stmt.bindString(6, blockedForumName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the cursor's starting offset, returning null when the
        // column is NULL rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TimelineBlockedForum readEntity(Cursor cursor, int offset) {
        // The offset lets a row hold this entity's columns after other columns; with offset 3, id
        // is read from column 3 and blockedForumName from column 8.
        TimelineBlockedForum entity = new TimelineBlockedForum( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createdAt
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timelineId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timelineName
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // blockedForumId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // blockedForumName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TimelineBlockedForum entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructing
        // variant above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatedAt(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimelineId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTimelineName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBlockedForumId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBlockedForumName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(TimelineBlockedForum entity, long rowId) {
        // Called after an insert with SQLite's new row id, which becomes both the entity's id and
        // the returned key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TimelineBlockedForum entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows by key, not only insert new
        // ones.
        return true;
    }

}
