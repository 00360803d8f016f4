/*
 * Creates and migrates this app's greenDAO SQLite database. onCreate builds the current schema
 * through the generated DaoMaster, then adds a trigger that caps the browsing-record table.
 * onUpgrade replays every migration step from the stored version through version 9, in order. Each
 * step adds tables or columns; the step from version 1 rebuilds the cookie table. The helper
 * methods only format table names and SQL text for those steps.
 */
package com.telvilor.adnmb.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telvilor.adnmb.dao.BlockedBoardRecordDao;
import com.telvilor.adnmb.dao.BlockedThreadRecordDao;
import com.telvilor.adnmb.dao.BrowsingRecordDao;
import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.dao.CookieDao;
import com.telvilor.adnmb.dao.DaoMaster;
import com.telvilor.adnmb.dao.FavorForumDao;
import com.telvilor.adnmb.dao.PostingRecordDao;
import com.telvilor.adnmb.dao.ReplyRecordDao;
import com.telvilor.adnmb.dao.TimelineBlockedForumDao;

import java.util.ArrayList;
import java.util.List;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The trigger is added after the tables exist, since it refers to the browsing-record
        // table.
        super.onCreate(db);
        createTriggerOnTableBrowsingRecord(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // ignore break:
        switch (oldVersion) {
            // Cases fall through on purpose: each starts at the stored version and runs every
            // later step, e.g. oldVersion 3 runs steps 3→4 through 8→9. A version with no case,
            // such as 9 or above, runs nothing, so the cases must stay in ascending order.
            case 1:
                upgradeFrom1To2(db, oldVersion, newVersion);
            case 2:
                upgradeFrom2To3(db);
            case 3:
                upgradeFrom3To4(db);
            case 4:
                upgradeFrom4To5(db);
            case 5:
                upgradeFrom5To6(db);
            case 6:
                upgradeFrom6To7(db);
            case 7:
                upgradeFrom7To8(db);
            case 8:
                upgradeFrom8To9(db);
        }
    }

    /**
     * Caps BrowsingRecord at 500 rows. After each insert that leaves more than 500, it deletes
     * count minus 500 rows with the oldest ACCESS_TIME, e.g. 501 rows lose the single oldest. IF
     * NOT EXISTS keeps a second call from failing.
     */
    private void createTriggerOnTableBrowsingRecord(SQLiteDatabase db) {
        // Set the maximum of records.
        Integer browsingRecordMax = 500;
        String createTriggerSqlStatementTemplate =
                "CREATE TRIGGER IF NOT EXISTS delete_trigger AFTER INSERT ON %s " +
                        "WHEN (SELECT count(*) FROM %s) > %d " +
                        "BEGIN " +
                        "DELETE FROM %s WHERE _id IN " +
                        "(SELECT _id FROM %s ORDER BY ACCESS_TIME LIMIT " +
                        "(SELECT count(*)-%d FROM %s)); " +
                        "END;";
        String createTriggerSqlStatement = String.format(createTriggerSqlStatementTemplate,
                BrowsingRecordDao.TABLENAME, BrowsingRecordDao.TABLENAME, browsingRecordMax,
                BrowsingRecordDao.TABLENAME, BrowsingRecordDao.TABLENAME, browsingRecordMax,
                BrowsingRecordDao.TABLENAME);
        db.execSQL(createTriggerSqlStatement);
    }

    /**
     * Moves the old cookie table aside as <table>_OLD_<oldVersion>, e.g. COOKIE_OLD_1, then
     * refills a new table from it; newVersion is not used here.
     */
    private void upgradeFrom1To2(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 1. 重命名旧 cookie 表为备份表
        db.execSQL(getRenameTableSqlStatement(CookieDao.TABLENAME, oldVersion));

        // 2. 生成新的 cookie 表
        // The version 2 columns only; TIMESTAMP, IS_DEFAULT and IS_AUTH are added by the later steps.
        db.execSQL("CREATE TABLE \"COOKIE\" (\"_id\" INTEGER PRIMARY KEY ,\"COOKIE\" TEXT,\"EXPIRE\" INTEGER,\"REMARK\" TEXT,\"UID\" TEXT);");

        // 3. 将备份和上一步生成的表合并
        Cursor cursor = db.rawQuery(getQueryAllFromTableStatement(getLegacyTableName(CookieDao.TABLENAME, oldVersion)), new String[]{});
        List<Cookie> list = new ArrayList<>();

        // On an empty backup table moveToFirst fails and isAfterLast is true, so the loop copies
        // nothing.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String cookieString = cursor.getString(cursor.getColumnIndex("COOKIE"));

            // Null or empty cookie values are dropped; every "userhash=" occurrence is removed,
            // e.g. "userhash=abc" becomes "abc".
            if (!TextUtils.isEmpty(cookieString)) {
                if (cookieString.contains("userhash=")) {
                    cookieString = cookieString.replace("userhash=", "");
                }

                list.add(new Cookie(cookieString));
            }

            cursor.moveToNext();
        }

        cursor.close();

        // Rows are inserted after the cursor is closed. Only _id, COOKIE and EXPIRE are written,
        // taken from the Cookie built from each value, so REMARK and UID stay null.
        for (Cookie cookie : list) {
            db.execSQL("INSERT OR REPLACE INTO \"COOKIE\" (\"_id\",\"COOKIE\",\"EXPIRE\") VALUES (?,?,?)", new String[]{String.valueOf(cookie.getId()), cookie.getCookie(), String.valueOf(cookie.getExpire())});
        }
    }

    private void upgradeFrom2To3(SQLiteDatabase db) {
        // This step creates the browsing-record table, so it also creates the table's trigger,
        // matching onCreate.
        BrowsingRecordDao.createTable(db, false);
        createTriggerOnTableBrowsingRecord(db);
    }

    private void upgradeFrom3To4(SQLiteDatabase db) {
        // 增加了时间字段，这部分数据由于是在 v4 之前的，所以设为 0 处理
        db.execSQL(String.format("ALTER TABLE %s ADD TIMESTAMP INTEGER;", CookieDao.TABLENAME));
        // Rows from before version 4 get 0 instead of a null TIMESTAMP.
        db.execSQL(String.format("UPDATE %s SET TIMESTAMP = 0;", CookieDao.TABLENAME));
    }

    private void upgradeFrom4To5(SQLiteDatabase db) {
        PostingRecordDao.createTable(db, false);
        ReplyRecordDao.createTable(db, false);
    }

    private void upgradeFrom5To6(SQLiteDatabase db) {
        BlockedThreadRecordDao.createTable(db, false);
        BlockedBoardRecordDao.createTable(db, false);
    }

    private void upgradeFrom6To7(SQLiteDatabase db) {
        db.execSQL(String.format("ALTER TABLE %s ADD IS_DEFAULT INTEGER;", CookieDao.TABLENAME));
        db.execSQL(String.format("ALTER TABLE %s ADD IS_AUTH INTEGER;", CookieDao.TABLENAME));
        // Existing cookies start as neither default nor authorized: 0 rather than null.
        db.execSQL(String.format("UPDATE %s SET IS_DEFAULT = 0;", CookieDao.TABLENAME));
        db.execSQL(String.format("UPDATE %s SET IS_AUTH = 0;", CookieDao.TABLENAME));
    }

    private void upgradeFrom7To8(SQLiteDatabase db) {
        TimelineBlockedForumDao.createTable(db, false);
    }

    private void upgradeFrom8To9(SQLiteDatabase db) {
        FavorForumDao.createTable(db, false);
    }

    /**
     * E.g. ("COOKIE", 1) gives "COOKIE_OLD_1".
     */
    private String getLegacyTableName(String localTableName, int oldVersion) {
        return String.format("%s_OLD_%s", localTableName, oldVersion);
    }

    private String getRenameTableSqlStatement(String localTableName, int oldVersion) {
        return String.format("alter table %s rename to %s", localTableName, getLegacyTableName(localTableName, oldVersion));
    }

    private String getQueryAllFromTableStatement(String tableName) {
        return String.format("SELECT * FROM %s", tableName);
    }

}
