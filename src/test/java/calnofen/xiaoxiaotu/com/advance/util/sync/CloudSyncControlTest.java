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

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;

/**
 * ApiUtil.DOMAIN, the sticky bus events and the Constant sync flags are all static. tearDown puts
 * each back so later tests in this JVM are not affected.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncControlTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String domain = ApiUtil.DOMAIN;
    private HttpServer server;

    @After
    public void tearDown() {
        ApiUtil.DOMAIN = domain;
        RxBus.getDefault().removeAllStickyEvents();
        Constant.SYNCING = false;   // process-wide: a rerun in this JVM starts as a fresh process would
        Constant.SYNC_STATE = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void syncRefusesWhenNotLoggedInAndReportsFailureWhenTheServerFails() throws Exception {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build DOMAIN.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Every request is answered with 500 and no body (length -1), so any sync attempt must
            // end as a failure.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        ApiUtil.DOMAIN = "http://127.0.0.1:" + server.getAddress().getPort();

        // With no uid and no token, startSync returns before it sets any flag or sends any
        // request.
        new CloudSyncControl(app).startSync();
        assertFalse(Constant.SYNCING);
        assertNull(Constant.SYNC_STATE);
        assertEquals(0, requests.get());

        MyPeopleNode people = MyPeopleNode.getPeopleNode();
        people.uid = 42;
        people.savePeopleNode();
        // The uid and the token together make the user count as logged in.
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
        new CloudSyncControl(app).startSync();
        assertTrue(Constant.SYNCING);
        assertEquals(Constant.SYNC_STATUS.START_SYNC, Constant.SYNC_STATE);
        // SYNCING clears in the task's background step; report (event 20116) runs after it, on the main looper
        RxBusEvent event = null;
        // This polls for at most 600 * 50 ms = 30 s. The main looper is idled on each round so the
        // report posted there can run.
        for (int i = 0; i < 600 && event == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            event = RxBus.getDefault().getStickyEvent(RxBusEvent.class);
        }
        assertFalse(Constant.SYNCING);
        // Exactly one request is made, so a failed response is not retried.
        assertEquals(1, requests.get());
        assertEquals(20116, event.getWhat());
    }
}
