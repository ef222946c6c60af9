/*
 * Exercises DiaryStorage the way its screens call it, on a database the helper rebuilds before and
 * after each test. save inserts a diary with a given sync status, and list reads the first page of
 * twenty. Some calls answer on a callback instead of returning, so the callback drops each result
 * into a small blocking queue. next waits up to five seconds for that result, which keeps each
 * test in step with the storage's background work. The tests cover upload marks on edits, delete
 * markers for synced diaries, content search, notebook filtering and the neighbour lookup.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

/** The diary jobs as KeepDiaryActivity, ShowDiaryScreenActivity, DiaryDetailActivity and the search call them. */
@RunWith(RobolectricTestRunner.class)
public class DiaryStorageTest {

    private static final String[] ALL_BOOKS = {"1"};
    private final DiaryStorage storage = new DiaryStorage(RuntimeEnvironment.getApplication());
    /**
     * Each callback is taken with next before the following call, so four slots are never
     * exceeded.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
    private final DaoRequestResultCallback callback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object obj) {
            // The queue refuses null elements, so a null result is stored as the string "null".
            results.add(obj == null ? "null" : obj);
        }

        @Override
        public void onFail() {
            results.add("fail");
        }
    };

    @Before
    @After
    public void freshDatabase() {
        DBOpenHelper.destroyInstance();
    }

    private LocalDiaryNode save(String title, int ymd, int syncStatus) {
        LocalDiaryNode node = new LocalDiaryNode();
        // A synced diary, meaning any status other than 0, also gets a server body id of 77; a
        // local one gets 0.
        node.setBody_id(syncStatus == 0 ? 0 : 77);
        node.setTitle(title);
        node.setContent(title + " body");
        node.setDate_ymd(ymd);
        node.setTime_hms("10:00:00");
        node.setSync_status(syncStatus);
        assertTrue(storage.insert(node));
        return node;
    }

    private List<LocalDiaryNode> list() {
        return storage.selectPage(null, 20, 0, ALL_BOOKS, false);
    }

    private Object next() throws InterruptedException {
        // poll returns null after five seconds, and the assert turns that into a "no callback"
        // failure instead of a hang.
        Object result = results.poll(5, TimeUnit.SECONDS);
        assertTrue("no callback", result != null);
        return result;
    }

    @Test
    public void editingASyncedDiaryMarksItForUpload() {
        FApplication.mServerTime = System.currentTimeMillis();
        save("draft", 20240301, 1);
        LocalDiaryNode shown = list().get(0);
        shown.setTitle("final");
        // synchronousUpdate writes on this thread and returns its outcome, so no callback is
        // involved.
        assertTrue(storage.synchronousUpdate(shown));

        assertEquals("final", list().get(0).getTitle());
        List<MainNode> pending = (List<MainNode>) storage.selectMarkUpdateData();
        assertEquals(1, pending.size());
        assertEquals(1, pending.get(0).getUpdate_status());
    }

    @Test
    public void deletedDiaryLeavesTheListAndASyncedOneWaitsForTheServer() throws Exception {
        save("local", 20240301, 0);
        save("synced", 20240302, 1);
        // list is read once before the loop, so the deletes do not change the collection being
        // walked.
        for (LocalDiaryNode node : list()) {
            storage.delete(node, callback);
            // Each delete is awaited before the next one starts, so the two deletes never overlap.
            next();
        }
        assertEquals(0, list().size());
        // Only the synced diary leaves a deletion marker, because the local one has no server copy
        // to remove.
        List<MainNode> marked = storage.selectMarkDeletes();
        assertEquals(1, marked.size());
        assertEquals(1, marked.get(0).getM_type());
    }

    @Test
    public void searchFindsTitleOrContentAsTyped() {
        save("Tom's (first) day", 20240301, 0);
        save("rain", 20240302, 0);
        // "rain body" is the content written by save, so content is searched as well as titles.
        List<LocalDiaryNode> hits = (List<LocalDiaryNode>) storage.selectByContent("rain body", 1);
        assertEquals(1, hits.size());
        assertEquals("rain", hits.get(0).getTitle());
        // The quote and brackets are matched as plain text, and only the first diary comes back.
        hits = (List<LocalDiaryNode>) storage.selectByContent("Tom's (first)", 1);
        assertEquals(1, hits.size());
    }

    @Test
    public void notebookPageKeepsOnlyThatBookAndNeighboursFollowTheId() throws Exception {
        LocalDiaryNode inFive = new LocalDiaryNode();
        inFive.setTitle("five");
        inFive.setBookId(5);
        inFive.setDate_ymd(20240301);
        assertTrue(storage.insert(inFive));
        LocalDiaryNode inFifty = new LocalDiaryNode();
        inFifty.setTitle("fifty");
        inFifty.setBookId(50);
        inFifty.setDate_ymd(20240302);
        assertTrue(storage.insert(inFifty));

        DiaryNote book = new DiaryNote();
        book.setId(5);
        // With book id 5, only the diary in book 5 comes back, not the one in book 50.
        ArrayList<LocalDiaryNode> page = storage.selectPage(book, 20, 0, ALL_BOOKS, false);
        assertEquals(1, page.size());
        assertEquals("five", page.get(0).getTitle());
        // The ALL type ignores the book id and returns both diaries.
        ArrayList<LocalDiaryNode> all = storage.selectPage(new DiaryNote(EnumConst.DiaryNoteType.ALL), 20, 0, ALL_BOOKS, false);
        assertEquals(2, all.size());
        assertEquals("fifty", all.get(0).getTitle());   // newest date first

        // DiaryDetailActivity swipes: 2 is the previous (lower id), anything else the next one.
        storage.select(page.get(0), 1, callback);
        assertEquals("fifty", ((List<LocalDiaryNode>) next()).get(0).getTitle());
        storage.select(page.get(0), 2, callback);
        assertEquals("fail", next());
    }
}
