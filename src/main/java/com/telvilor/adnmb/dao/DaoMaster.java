/*
 * Ties the eleven DAOs into one schema at version 9: createAllTables and dropAllTables run each
 * DAO's static table statements, OpenHelper creates every table when Android first creates the
 * database file, and the DaoMaster constructor registers each DAO class so newSession can build a
 * DaoSession over the same SQLiteDatabase. A DAO added to the schema must appear in all three
 * lists.
 */
package com.telvilor.adnmb.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * makes onUpgrade run on existing installs.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CookieDao.createTable(db, ifNotExists);
        ForumGroupDao.createTable(db, ifNotExists);
        ForumDao.createTable(db, ifNotExists);
        BrowsingRecordDao.createTable(db, ifNotExists);
        PlainFeedPostDao.createTable(db, ifNotExists);
        PostingRecordDao.createTable(db, ifNotExists);
        ReplyRecordDao.createTable(db, ifNotExists);
        BlockedThreadRecordDao.createTable(db, ifNotExists);
        BlockedBoardRecordDao.createTable(db, ifNotExists);
        TimelineBlockedForumDao.createTable(db, ifNotExists);
        FavorForumDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CookieDao.dropTable(db, ifExists);
        ForumGroupDao.dropTable(db, ifExists);
        ForumDao.dropTable(db, ifExists);
        BrowsingRecordDao.dropTable(db, ifExists);
        PlainFeedPostDao.dropTable(db, ifExists);
        PostingRecordDao.dropTable(db, ifExists);
        ReplyRecordDao.dropTable(db, ifExists);
        BlockedThreadRecordDao.dropTable(db, ifExists);
        BlockedBoardRecordDao.dropTable(db, ifExists);
        TimelineBlockedForumDao.dropTable(db, ifExists);
        FavorForumDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION here is what ties the helper's create and upgrade callbacks
            // to the constant above.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false makes CREATE TABLE fail if a table already exists, which holds here because
            // onCreate runs only for a new database or right after dropAllTables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table, including browsing history and cookies, is dropped with IF EXISTS and
            // then recreated empty, so an upgrade through this helper loses all stored rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration puts a DaoConfig for each DAO class into daoConfigMap, which both
        // newSession methods hand to DaoSession.
        registerDaoClass(CookieDao.class);
        registerDaoClass(ForumGroupDao.class);
        registerDaoClass(ForumDao.class);
        registerDaoClass(BrowsingRecordDao.class);
        registerDaoClass(PlainFeedPostDao.class);
        registerDaoClass(PostingRecordDao.class);
        registerDaoClass(ReplyRecordDao.class);
        registerDaoClass(BlockedThreadRecordDao.class);
        registerDaoClass(BlockedBoardRecordDao.class);
        registerDaoClass(TimelineBlockedForumDao.class);
        registerDaoClass(FavorForumDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches entities by key for the session's life, so loading the same key
        // twice gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
