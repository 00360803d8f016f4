/*
 * Each test writes a database file by hand in an older layout, sets its user_version and closes
 * it. It then opens the file through MySQLiteOpenHelper so the upgrade runs from that version.
 * Finally it reads the COOKIE row back and uses the DAOs of tables the old file lacked.
 */
package com.telvilor.adnmb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvilor.adnmb.dao.BrowsingRecordDao;
import com.telvilor.adnmb.dao.DaoMaster;
import com.telvilor.adnmb.dao.DaoSession;
import com.telvilor.adnmb.dao.FavorForum;
import com.telvilor.adnmb.dao.ForumDao;
import com.telvilor.adnmb.dao.ForumGroupDao;
import com.telvilor.adnmb.dao.PlainFeedPostDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteOpenHelperTest {

    @Test
    public void aVersion3DatabaseUpgradesTo9AndKeepsItsCookies() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // This is the version-3 COOKIE layout. It has REMARK and UID but lacks TIMESTAMP,
        // IS_DEFAULT and IS_AUTH, which the check below reads.
        old.execSQL("CREATE TABLE \"COOKIE\" (\"_id\" INTEGER PRIMARY KEY, \"COOKIE\" TEXT, \"EXPIRE\" INTEGER, \"REMARK\" TEXT, \"UID\" TEXT);");
        old.execSQL("INSERT INTO COOKIE (_id, COOKIE, EXPIRE) VALUES (7, 'old-cookie', 0)");
        // These tables come from the DAOs' current definitions; only COOKIE is written in its old
        // form.
        ForumGroupDao.createTable(old, false);
        ForumDao.createTable(old, false);
        PlainFeedPostDao.createTable(old, false);
        BrowsingRecordDao.createTable(old, false);
        // The helper compares this user_version with its own to pick the upgrade path, here
        // starting from 3.
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new MySQLiteOpenHelper(context, "old.db", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertCookieKeptWithNewColumnsZero(db, "old-cookie");

        DaoSession session = new DaoMaster(db).newSession();
        // The old file had no FavorForum table, so this insert works only if the upgrade created
        // one.
        session.getFavorForumDao().insert(new FavorForum(4L, 1L));
        assertEquals(1, session.getFavorForumDao().count());
        // Counting a table that does not exist throws, so these zeros show the tables exist and
        // start empty.
        assertEquals(0, session.getPostingRecordDao().count());
        assertEquals(0, session.getTimelineBlockedForumDao().count());
        assertEquals(0, session.getBlockedThreadRecordDao().count());
        assertEquals(1, session.getCookieDao().count());
    }

    @Test
    public void aVersion1DatabaseUpgradesTo9AndKeepsItsCookies() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v1.db"), null);
        old.execSQL("CREATE TABLE \"COOKIE\" (\"_id\" INTEGER PRIMARY KEY, \"COOKIE\" TEXT, \"EXPIRE\" INTEGER);");
        // The cookie is stored with a userhash= prefix, yet it is expected back as v1-cookie, so
        // the upgrade must strip that prefix.
        old.execSQL("INSERT INTO COOKIE (_id, COOKIE, EXPIRE) VALUES (1, 'userhash=v1-cookie', 0)");
        ForumGroupDao.createTable(old, false);
        ForumDao.createTable(old, false);
        PlainFeedPostDao.createTable(old, false);
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new MySQLiteOpenHelper(context, "v1.db", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertCookieKeptWithNewColumnsZero(db, "v1-cookie");
        assertEquals(1, new DaoMaster(db).newSession().getCookieDao().count());
    }

    private static void assertCookieKeptWithNewColumnsZero(SQLiteDatabase db, String cookie) {
        Cursor cursor = db.rawQuery("SELECT COOKIE, TIMESTAMP, IS_DEFAULT, IS_AUTH FROM COOKIE", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(cookie, cursor.getString(0));
        // CursorWindow reads NULL as 0 through getLong and getInt. These checks therefore accept a
        // NULL column as well as a 0.
        assertEquals(0, cursor.getLong(1));
        assertEquals(0, cursor.getInt(2));
        assertEquals(0, cursor.getInt(3));
        cursor.close();
    }
}
