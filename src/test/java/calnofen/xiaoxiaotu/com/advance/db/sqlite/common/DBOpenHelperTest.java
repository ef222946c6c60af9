/*
 * Robolectric tests of database creation and upgrade. One checks a new install has every table and
 * seeded account types, one writes a version-1 file by hand and checks the helper upgrades it
 * while keeping its diary row, and one checks the older pink-diary file is found on repeated
 * checks. Each test starts and ends with the helper singleton dropped.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    /**
     * The Robolectric application context, shared by every helper and storage in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test so no helper opened in one test carries over to the
     * next.
     */
    @Before
    @After
    public void freshDatabase() {
        DBOpenHelper.destroyInstance();
    }

    /**
     * Reads column 0 of the first row; count(*) always returns one row, so moveToFirst succeeds
     * for these queries.
     */
    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void freshInstallHasEveryTableAndTheDefaultAccountTypes() {
        // Opening a writable database on a file that does not exist yet runs the create path.
        SQLiteDatabase db = DBOpenHelper.getInstance(context).getWritableDatabase();
        // Every one of these 18 tables must exist; the table name is the assertion message, so a
        // failure names it.
        for (String table : new String[]{"main", "diary", "plan", "menses", "menses_setting", "planner", "bmi",
                "account_book", "memorial_day", "note", "paint", "schedule_color", "schedule", "schedule_term",
                "schedule_room", "account_type", "account_budget", "alarm"}) {
            assertTrue(table, DBUtil.tabIsExist(db, table));
        }
        // The account_type table must hold at least as many rows as the income_content array has
        // entries.
        int seeded = context.getResources().getStringArray(calnofen.xiaoxiaotu.com.R.array.income_content).length;
        assertTrue(count(db, "select count(*) from account_type") >= seeded);
        assertTrue(((List<?>) new AccountTypeStorage(context).selectByType(25)).size() > 0);
    }

    @Test
    public void versionOneFileIsWalkedUpAndItsDiaryStillShows() {
        // The file is created at the helper's own path before getInstance, so the helper finds
        // version 1 and upgrades it step by step.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DBOpenHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE main (id integer PRIMARY KEY autoincrement, second_id integer, m_type integer,"
                + " sync_status integer, sync_version integer, update_status integer, body_id integer,"
                + " xxt_user_id integer, date_ymd, time_hms, attachment, audio, video)");
        old.execSQL("CREATE TABLE diary (_id integer PRIMARY KEY autoincrement, content, title, font_color,"
                + " weather, theme, paper, emotion, tagid, font_size)");
        for (String table : new String[]{"plan (_id integer PRIMARY KEY autoincrement, content, complete_type, remind_status)",
                "note (_id integer PRIMARY KEY autoincrement, content)", "menses_setting (_id integer PRIMARY KEY"
                + " autoincrement, menseStart, period, cycle, warn1on, warn2on, warn1, warn2, menseStartLast)",
                "account_book (_id integer PRIMARY KEY autoincrement, content, number, price, money_type)"}) {
            old.execSQL("CREATE TABLE " + table);
        }
        // The diary row with id 1 is tied to the main row through second_id 1 and m_type 1.
        old.execSQL("INSERT INTO diary (_id, title, content) VALUES (1, 'kept', 'from 2014')");
        old.execSQL("INSERT INTO main (second_id, m_type, sync_status, xxt_user_id, date_ymd, time_hms, attachment)"
                + " VALUES (1, 1, 0, 0, 20140505, '08:00:00', '')");
        // Version 1 is what makes the helper run every upgrade step up to DATABASE_VERSION.
        old.setVersion(1);
        old.close();

        // the version 11 step seeds account types through MainDao before edit_time exists (version 15)
        SQLiteDatabase db = DBOpenHelper.getInstance(context).getWritableDatabase();
        assertEquals(DBOpenHelper.DATABASE_VERSION, db.getVersion());
        DBOpenHelper helper = DBOpenHelper.getInstance(context);
        // These main columns do not exist in the version-1 schema, so each must have been added by
        // an upgrade step.
        for (String column : new String[]{"extend", "main_term", "hide", "stick", "edit_time"}) {
            assertTrue(column, helper.checkColumnExists(db, "main", column));
        }
        assertTrue(DBUtil.tabIsExist(db, "alarm"));
        assertTrue(count(db, "select count(*) from account_type") > 0);

        List<LocalDiaryNode> diaries = new DiaryStorage(context).selectPage(null, 20, 0, new String[]{"1"}, false);
        assertEquals(1, diaries.size());
        assertEquals("kept", diaries.get(0).getTitle());
        // The old row had no hide column, so it must come out as displayed after the upgrade.
        assertEquals(MainNode.HIDE_STATUS_DISPLAY, diaries.get(0).getHide());
        LocalDiaryNode fresh = new LocalDiaryNode();
        fresh.setTitle("after upgrade");
        // Inserting after the upgrade checks that the new schema accepts fresh records.
        assertTrue(new DiaryStorage(context).insert(fresh));
    }

    @Test
    public void theOldVersionOneFileIsSeenEveryTimeItIsChecked() {
        // A separate, older file under DBHelper.DB_PINK_DIARY with its own xxt_maininfo_t table.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DBHelper.DB_PINK_DIARY), null);
        old.execSQL("CREATE TABLE xxt_maininfo_t (_id integer PRIMARY KEY autoincrement, second_id, m_type)");
        old.execSQL("INSERT INTO xxt_maininfo_t (second_id, m_type) VALUES (1, 1)");
        old.close();

        // UpdateDBControl.isNeedUpdateDb checks again after restoring a backup
        DBHelper helper = new DBHelper(context);
        assertTrue(helper.tabIsExist());
        // The second call must give the same answer as the first, so checking cannot change what
        // is found.
        assertTrue(helper.tabIsExist());
    }
}
