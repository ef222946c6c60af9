/*
 * Checks that when the voice upload fails, the progress dialog with id 5163 is removed and the
 * upload_fail tip is shown. Before each test the user is signed in as uid 42 and a local HTTP
 * server starts that answers every request with status 500. A default ProxySelector then sends
 * only the upload host through that server. tearDown puts the earlier selector back, stops the
 * server and logs off.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GirlApplyDetailActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The earlier default selector is kept, so the replacement can forward every other host to it
     * and tearDown can restore it.
     */
    private final ProxySelector direct = ProxySelector.getDefault();
    private HttpServer bucket;

    @Before
    public void setUp() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
        // the upload host answers here, with a server error each time
        bucket = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bucket.createContext("/", exchange -> {
            // The request body is read to the end before the 500 is sent, so the client gets a
            // status reply rather than a broken connection while it is still writing.
            exchange.getRequestBody().readAllBytes();
            // A length of -1 sends the 500 with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        bucket.start();
        LocalServer.hideTip();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Only the upload host is sent as an HTTP proxy request to the local server; every
                // other URI goes to the earlier selector.
                return "v0.api.upyun.com".equals(uri.getHost())
                        ? List.of(new Proxy(Proxy.Type.HTTP, bucket.getAddress())) : direct.select(uri);
            }

            // Failed proxy connections are ignored here, with no retry or fallback.
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(direct);
        bucket.stop(0);
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void aFailedVoiceUploadClosesTheProgressDialogAndSaysSo() throws Exception {
        GirlApplyDetailActivity screen = Robolectric.buildActivity(GirlApplyDetailActivity.class,
                new Intent(app, GirlApplyDetailActivity.class)).setup().get();
        File voice = File.createTempFile("voice", ".mp3");
        // Three bytes are enough to give the upload a non-empty file.
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        Attachment recording = new Attachment();
        recording.setPath(voice.getPath());
        // The recording is handed to the screen as if it had just been recorded, and the main
        // looper is idled so the screen's update runs before the tap.
        screen.recodeSuccess(recording, 0);
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.girl_identify_apply_btn).performClick();
        // The progress dialog must exist right after the tap, so the later null means it was
        // removed, not that it never appeared.
        assertTrue(shadowOf(screen).getDialogById(5163) != null);
        LocalServer.waitFor(() -> shadowOf(screen).getDialogById(5163) == null);

        assertEquals(null, shadowOf(screen).getDialogById(5163));   // gone through removeDialog, which on a device also closes it
        assertEquals(app.getString(R.string.upload_fail), LocalServer.lastTip());
    }
}
