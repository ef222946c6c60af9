/*
 * Robolectric tests of MainStorage over diary records: calendar marks and month lists keyed by
 * yyyyMMdd ints, replacing downloaded records and deleting them by body id, and writes after a
 * failed list delete. Each test starts and ends with the helper singleton dropped.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseBooleanArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

/** Date keys (yyyyMMdd) as the calendar screens ask for them, and the rows the cloud sync writes and removes. */
@RunWith(RobolectricTestRunner.class)
public class MainStorageTest {

    @Before
    @After
    public void freshDatabase() {
        DBOpenHelper.destroyInstance();
    }

    /**
     * Inserts one diary through DiaryStorage with the given date, sync status and hide flag, and
     * fails the test if the insert fails.
     */
    private static void diary(int ymd, int syncStatus, int hide) {
        LocalDiaryNode node = new LocalDiaryNode();
        node.setTitle("day " + ymd);
        node.setDate_ymd(ymd);
        node.setSync_status(syncStatus);
        node.setHide(hide);
        assertTrue(new DiaryStorage(RuntimeEnvironment.getApplication()).insert(node));
    }

    @Test
    public void calendarMarksDaysWithRecordsAndTheMonthKeyYyyyMM00TakesItsShownOnes() {
        diary(20240301, 0, MainNode.HIDE_STATUS_DISPLAY);
        diary(20240315, 3, MainNode.HIDE_STATUS_DISPLAY);   // deleted, waiting for the server
        diary(20240331, 0, MainNode.HIDE_STATUS_HIDED);
        diary(20240401, 0, MainNode.HIDE_STATUS_DISPLAY);
        MainStorage storage = new MainStorage(RuntimeEnvironment.getApplication());

        // For 20240301 to 20240331: day 1 is shown and day 31 is hidden but both are marked, day
        // 15 with status 3 is left out, and 20240401 is outside the range, so there are 2 marks.
        SparseBooleanArray marks = storage.selectByDateCount(20240301, 20240331);
        assertEquals(2, marks.size());
        assertTrue(marks.get(20240301));
        assertTrue(marks.get(20240331));
        // A range with no records gives null, not an empty array.
        assertNull(storage.selectByDateCount(20240302, 20240314));

        // CalendarScreen passes yearMonth * 100
        List<MainNode> march = storage.selectByMonth(20240300, new String[]{"1"});
        assertEquals(1, march.size());
        assertEquals(20240301, march.get(0).getDate_ymd());
    }

    @Test
    public void aDownloadedRecordReplacesItsLocalCopyAndTheServersDeleteListRemovesIt() {
        MainStorage storage = new MainStorage(RuntimeEnvironment.getApplication());
        List<MainNode> download = new ArrayList<>();
        for (String title : new String[]{"old copy", "new copy", "never uploaded"}) {
            LocalDiaryNode node = new LocalDiaryNode();
            node.setM_type(1);   // as the cloud's answer sets it
            node.setTitle(title);
            node.setDate_ymd(20240301);
            node.setSync_status(1);
            // The first two share body id 77; the third has body id 0.
            node.setBody_id(title.startsWith("never") ? 0 : 77);
            download.add(node);
        }
        storage.insert(download);   // CloudSyncUtil.downloadAndInsert
        List<LocalDiaryNode> shown = new DiaryStorage(RuntimeEnvironment.getApplication()).selectPage(null, 20, 0, new String[]{"1"}, false);
        // Of the three downloaded rows only "new copy" is listed: it replaced "old copy", which
        // has the same body id 77, and "never uploaded" is not listed either.
        assertEquals(1, shown.size());
        assertEquals("new copy", shown.get(0).getTitle());

        // The ids are a comma-separated string; 76 matches nothing and 77 removes the remaining
        // copy.
        storage.deleteByBodyIds("76,77");
        assertTrue(new DiaryStorage(RuntimeEnvironment.getApplication()).selectPage(null, 20, 0, new String[]{"1"}, false).isEmpty());
    }

    @Test
    public void aListDeleteThatFailsDoesNotSwallowTheRecordsWrittenAfterIt() {
        MainStorage storage = new MainStorage(RuntimeEnvironment.getApplication());
        LocalDiaryNode gone = new LocalDiaryNode();   // already removed on another screen
        gone.setM_type(1);
        gone.setSecond_id(999);
        // Deleting a record that has no row reports false.
        assertFalse(storage.delete(Collections.<MainNode>singletonList(gone)));

        diary(20240301, 0, MainNode.HIDE_STATUS_DISPLAY);
        DBOpenHelper.destroyInstance();   // the app is closed and opened again
        // The diary written after the failed delete must still be there once the helper is
        // rebuilt.
        assertEquals(1, new DiaryStorage(RuntimeEnvironment.getApplication()).selectPage(null, 20, 0, new String[]{"1"}, false).size());
    }
}
