/*
 * Lazily opens the writable database through MySQLiteOpenHelper on the first getDaoSession call
 * and caches both the database and one DaoSession for later calls.
 */
package com.telvilor.adnmb.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvilor.adnmb.dao.DaoMaster;
import com.telvilor.adnmb.dao.DaoSession;

/**
 * 数据库辅助处理
 */

public class DBHelper {
    private static final String DB_NAME = "adnmb";//数据库的名字

    private Context context;
    private DaoSession session;
    private SQLiteDatabase db;


    public DBHelper(Context context) {
        this.context = context;
    }

    public DaoSession getDaoSession() {
        if (session == null) {
            session = getMaster().newSession();
        }
        return session;
    }

    private DaoMaster getMaster() {
        if (db == null) {
            db = getDatabase(context, DB_NAME);
        }
        // A new DaoMaster is built on each call, but getDaoSession calls this only while no
        // session is cached.
        return new DaoMaster(db);
    }

    private synchronized SQLiteDatabase getDatabase(Context context, String dbName) {
        MySQLiteOpenHelper openHelper = new MySQLiteOpenHelper(context, dbName, null);
        return openHelper.getWritableDatabase();
    }
}
