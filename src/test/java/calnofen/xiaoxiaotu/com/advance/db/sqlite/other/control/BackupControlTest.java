package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/** MainActivity copies the diary database into the backup folder at each start and keeps the ten newest copies. */
@RunWith(RobolectricTestRunner.class)
public class BackupControlTest {

    @Before
    @After
    public void freshDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void theCopyHoldsTheDiariesAndOnlyTheTenNewestCopiesStay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocalDiaryNode diary = new LocalDiaryNode();
        diary.setTitle("kept");
        assertTrue(new DiaryStorage(app).insert(diary));
        DBOpenHelper.destroyInstance();
        File folder = new File(SystemUtil.getDBFolder());
        for (int i = 10; i < 22; i++) {
            assertTrue(new File(folder, "10000000000" + i + ".db").createNewFile());
        }

        new BackupControl(app).backupDatabase();

        String[] copies = folder.list((dir, name) -> name.endsWith(".db"));
        Arrays.sort(copies);
        assertEquals(10, copies.length);
        assertEquals("1000000000013.db", copies[0]);
        String newest = copies[9];
        String index = new String(Files.readAllBytes(new File(folder, "index").toPath()), StandardCharsets.UTF_8);
        assertTrue(index, index.trim().endsWith("," + newest + ",calnofen_2.0.db,16"));
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(new File(folder, newest).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("kept", DatabaseUtils.stringForQuery(copy, "select title from diary", null));
        copy.close();
    }
}
