/*
 * Checks database backup and restore. A diary row is written, the helper singleton is closed, and
 * BackupControl copies the database into the folder returned by SystemUtil.getDBFolder. The first
 * test fills that folder with twelve older copies, then checks that pruning leaves ten, that the
 * index file records the newest copy, and that this copy opens and holds the row. The second test
 * deletes the live database after a backup and starts the launcher, which copies the backup back
 * before opening its next screen. Each test begins and ends with a fresh helper.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/** MainActivity copies the diary database into the backup folder at each exit and keeps the ten newest copies; the launcher restores a lost database from them. */
@RunWith(RobolectricTestRunner.class)
public class BackupControlTest {

    @Before
    @After
    public void freshDatabase() {
        // Running before and after each test closes the helper, so no open connection holds the
        // files these tests copy, delete and reopen.
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void theCopyHoldsTheDiariesAndOnlyTheTenNewestCopiesStay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocalDiaryNode diary = new LocalDiaryNode();
        diary.setTitle("kept");
        assertTrue(new DiaryStorage(app).insert(diary));
        // Closing the helper releases the database file before BackupControl copies it.
        DBOpenHelper.destroyInstance();
        File folder = new File(SystemUtil.getDBFolder());
        // Twelve files named 1000000000010.db to 1000000000021.db; the new copy makes thirteen, so
        // keeping ten drops 010, 011 and 012 and leaves 013 first after sorting.
        for (int i = 10; i < 22; i++) {
            assertTrue(new File(folder, "10000000000" + i + ".db").createNewFile());
        }

        new BackupControl(app).backupDatabase();

        String[] copies = folder.list((dir, name) -> name.endsWith(".db"));
        // These names have equal length and are numeric, so sorting by name puts them oldest first
        // and the copy just made last.
        Arrays.sort(copies);
        assertEquals(10, copies.length);
        assertEquals("1000000000013.db", copies[0]);
        String newest = copies[9];
        String index = new String(Files.readAllBytes(new File(folder, "index").toPath()), StandardCharsets.UTF_8);
        // The index's last line must end with the new copy's name, then the live database name,
        // then 16; trim drops the trailing line break.
        assertTrue(index, index.trim().endsWith("," + newest + ",calnofen_2.0.db,16"));
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(new File(folder, newest).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("kept", DatabaseUtils.stringForQuery(copy, "select title from diary", null));
        copy.close();
    }

    @Test
    public void aLostDatabaseIsRestoredFromTheBackupAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocalDiaryNode diary = new LocalDiaryNode();
        diary.setTitle("kept");
        assertTrue(new DiaryStorage(app).insert(diary));
        DBOpenHelper.destroyInstance();
        new BackupControl(app).backupDatabase();
        // Only the backup copy holds the row once the live file is gone.
        assertTrue(app.getDatabasePath("calnofen_2.0.db").delete());

        // The launcher checks the database before it opens the next screen.
        Constant.pwdlocker_open = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS);
        LogoScreen logo = Robolectric.buildActivity(LogoScreen.class).setup().get();
        // Waits up to 300 rounds for the launcher to start its next screen, since the restore
        // happens before that start.
        for (int i = 0; i < 300 && shadowOf(logo).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Releases any connection the launcher opened before the restored file is read directly.
        DBOpenHelper.destroyInstance();
        SQLiteDatabase restored = SQLiteDatabase.openDatabase(app.getDatabasePath("calnofen_2.0.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("kept", DatabaseUtils.stringForQuery(restored, "select title from diary", null));
        restored.close();
    }
}
