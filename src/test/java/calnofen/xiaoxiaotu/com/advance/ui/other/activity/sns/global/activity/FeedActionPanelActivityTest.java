/*
 * Checks that pressing send again while a comment post is still in flight only shows the wait tip.
 * A JDK HttpServer on a free local port counts the posts and holds each one on a latch, so the
 * first post stays pending until the finally block releases the latch and stops the server.
 * Reflection on HttpClient's private handler field makes the test wait until the client is ready
 * before it sends anything.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.global.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

@RunWith(RobolectricTestRunner.class)
public class FeedActionPanelActivityTest {

    @Test
    public void aSecondSendWhileTheCommentIsPostingOnlyAsksToWait() throws Exception {
        // the server holds the comment post until the end of the test
        AtomicInteger posts = new AtomicInteger();
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the OS pick a free port, which getAddress reports back when the API URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.incrementAndGet();
            try {
                release.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Once released, the held post gets a 500 with no body (length -1), so it ends in
            // failure only after the assertion has run.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // Sends every SNS request to the local server, keeping the snsApi.php?do= form of the API
        // path.
        ApiUtil.SNS_API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/snsApi.php?do=";
        Field handler = HttpClient.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Waits up to 500 times 10 ms for the HttpClient singleton's handler to be set, so the
        // first send is not issued before the client is ready.
        for (int i = 0; i < 500 && handler.get(HttpClient.getInstance()) == null; i++) Thread.sleep(10);
        try {
            TopicCommentNode comment = new TopicCommentNode();
            comment.setId(3);
            comment.setTid(5);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedActionPanelActivity.class)
                    .putExtra("object", comment).putExtra("object2", 0);
            FeedActionPanelActivity activity = Robolectric.buildActivity(FeedActionPanelActivity.class, intent).setup().get();
            ((EditText) activity.findViewById(R.id.edit_text)).setText("Nice cats");

            activity.findViewById(R.id.btn_send).performClick();
            // The second click must come only after the first post has reached the server and is
            // being held there.
            LocalServer.waitFor(() -> posts.get() == 1);
            // Hides the current tip before the second click, so the tip checked below can only
            // come from that click.
            LocalServer.hideTip();
            activity.findViewById(R.id.btn_send).performClick();

            assertEquals(activity.getString(R.string.sq_ui_send_comment_wait), LocalServer.lastTip());
        } finally {
            // Releasing the latch lets the held exchange finish before stop(0) closes the server
            // at once.
            release.countDown();
            server.stop(0);
        }
    }
}
