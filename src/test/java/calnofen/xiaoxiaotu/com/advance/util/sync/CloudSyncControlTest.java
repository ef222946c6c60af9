/*
 * Exercises cloud sync against a local HTTP server that ApiUtil.DOMAIN is pointed at. A sync with
 * no logged-in user sends nothing. A failing server clears SYNCING and posts a sticky event. A
 * diary whose photo upload fails stays unsynced. A downloaded page drops records of an unknown
 * type. DOMAIN, SYNCING, SYNC_STATE and the sticky events are static, so tearDown restores or
 * clears them after every test. Each test binds its own server to a free port.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SyncBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CloudDownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncControlTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read before any test changes it, so tearDown can put the real API domain back.
     */
    private final String domain = ApiUtil.DOMAIN;
    private HttpServer server;

    @After
    public void tearDown() {
        ApiUtil.DOMAIN = domain;
        RxBus.getDefault().removeAllStickyEvents();
        Constant.SYNCING = false;   // process-wide: a rerun in this JVM starts as a fresh process would
        Constant.SYNC_STATE = null;
        // Only tests that start a server set this field. stop(0) closes the server without waiting
        // for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void syncRefusesWhenNotLoggedInAndReportsFailureWhenTheServerFails() throws Exception {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, and the domain below is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Status 500 with a length of -1 sends no body, so every request made in this test
            // fails.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        ApiUtil.DOMAIN = "http://127.0.0.1:" + server.getAddress().getPort();

        // No uid or token is stored yet. startSync therefore returns without flagging a sync or
        // sending anything, which the three checks below confirm.
        new CloudSyncControl(app).startSync();
        assertFalse(Constant.SYNCING);
        assertNull(Constant.SYNC_STATE);
        assertEquals(0, requests.get());

        // A nonzero uid and a stored token are what let the second startSync go ahead.
        MyPeopleNode people = MyPeopleNode.getPeopleNode();
        people.uid = 42;
        people.savePeopleNode();
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
        new CloudSyncControl(app).startSync();
        // Both flags are already set when startSync returns, before the server has answered.
        assertTrue(Constant.SYNCING);
        assertEquals(Constant.SYNC_STATUS.START_SYNC, Constant.SYNC_STATE);
        // SYNCING clears in the task's background step; report (event 20116) runs after it, on the main looper
        RxBusEvent event = null;
        // Polls at most 600 times at 50 ms each, about 30 seconds. Each round idles the main
        // looper so the report step can run and post its sticky event.
        for (int i = 0; i < 600 && event == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            event = RxBus.getDefault().getStickyEvent(RxBusEvent.class);
        }
        assertFalse(Constant.SYNCING);
        // Exactly one request arrived, so the failed answer ended the sync with no retry before
        // the event.
        assertEquals(1, requests.get());
        assertEquals(20116, event.getWhat());
    }

    @Test
    public void aDiaryWhosePhotoFailsToUploadIsNotSentWithoutItAndIsKeptForTheNextSync() throws Exception {
        // Drops the helper singleton so the diary goes into a fresh database rather than one left
        // by another test.
        DBOpenHelper.destroyInstance();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cloud/sync", exchange -> {
            // A success answer, with an empty errorNo and id 77, for any record the sync does
            // send.
            byte[] answer = "{\"errorNo\":\"\",\"resultData\":{\"id\":77}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        ApiUtil.DOMAIN = "http://127.0.0.1:" + server.getAddress().getPort();
        // Kept so the finally block can restore the static server time for later tests.
        long serverTime = FApplication.mServerTime;
        FApplication.mServerTime = System.currentTimeMillis();   // as the login answer sets it
        MyPeopleNode people = MyPeopleNode.getPeopleNode();
        people.uid = 42;
        people.savePeopleNode();
        try {
            File photo = new File(app.getFilesDir(), "photo.jpg");
            // A small file on disk, so the attachment path points at something real to upload.
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
            LocalDiaryNode diary = new LocalDiaryNode();
            diary.setTitle("with a photo");
            // Gives the diary today's date in the form CalendarUtil.getUnixDate returns, from the
            // current time in seconds.
            diary.setDate_ymd(CalendarUtil.getUnixDate(System.currentTimeMillis() / 1000));
            Attachments attachments = new Attachments();
            attachments.add(new Attachment(photo.getPath(), Attachment.ATTACH_TYPE_IMG));
            diary.setAttachments(attachments);
            // insert returns true once the diary row is stored.
            assertTrue(new DiaryStorage(app).insert(diary));

            // the photo host can't be reached from a test, so the upload fails
            new CloudSyncUtil(app, new UpYunClient(app), new MainStorage(app)).syncUpload();

            // not marked synced without its photo: the next sync uploads it again
            LocalDiaryNode kept = new DiaryStorage(app).selectPage(null, 20, 0, new String[]{"1"}, false).get(0);
            // The diary is still there under its title, so the failed sync neither dropped nor
            // replaced it.
            assertEquals("with a photo", kept.getTitle());
            assertEquals(0, kept.getSync_status());
        } finally {
            FApplication.mServerTime = serverTime;
            // Drops the helper again so the next test does not reuse this database.
            DBOpenHelper.destroyInstance();
        }
    }

    @Test
    public void aDownloadedRecordOfAKindThisVersionLacksIsSkippedAndTheOthersAreKept() throws Exception {
        // Two records. The first has type 99 and an attachment, a kind the handler does not know.
        // The second has type 9 and the content "buy milk", and comes back as a NoteNode.
        final byte[] page = ("{\"resultData\":[{\"type\":99,\"id\":5,\"attachment\":[{\"attachmentPath\":\"a.jpg\","
                + "\"attachmentType\":0}]},{\"type\":9,\"id\":6,\"content\":\"buy milk\"}]}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        ApiUtil.DOMAIN = "http://127.0.0.1:" + server.getAddress().getPort();

        // syncEnqueue returns what CloudDownResponseHandler built, so the list is read directly.
        // The request is for uid 42 and ids 5 and 6, with 0 and 40 passed as they stand.
        List<?> nodes = (List<?>) HttpClient.getInstance().syncEnqueue(SyncBuild.getCloudDown(42, "5,6", 0, 40),
                new CloudDownResponseHandler(app));

        // Only the note survives: the unknown record is skipped without failing the rest of the
        // page.
        assertEquals(1, nodes.size());
        assertEquals("buy milk", ((NoteNode) nodes.get(0)).getContent());
    }
}
