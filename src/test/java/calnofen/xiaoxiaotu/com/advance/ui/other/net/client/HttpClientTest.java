/*
 * Exercises HttpClient against a LocalServer that hands out its queued answers one per request, in
 * order. The first test queues a good reply and then a 500, and sends the same joined-groups
 * request twice. It expects the second call to deliver a cached copy of the first reply to
 * onSuccess, and also to report a failure code and the net_error tip. The second test checks that
 * a newly constructed client, not the shared instance, sends a request enqueued right away. Each
 * test gets a new server in setUp, and tearDown stops it so answers don't carry over.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatAllResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myGroupsAreShownFromTheCacheWhenTheServerFails() throws Exception {
        // The first enqueue consumes the 200 body with one group, and the second consumes the 500
        // with an empty body.
        server.answer(200, "{\"resultData\":{\"counts\":1,\"groups\":[{\"gid\":9,\"name\":\"cats\","
                + "\"cover\":[\"c1.jpg\"],\"user\":{\"uid\":3,\"nickname\":\"owner\"}}]}}")
                .answer(500, "");
        final List<HttpResponse> replies = new ArrayList<>();
        // A one-element array lets the anonymous handler record the code while the variable stays
        // final for the lambdas below.
        final int[] failure = new int[1];
        GroupChatAllResponseHandler handler = new GroupChatAllResponseHandler(app) {
            @Override
            public void onSuccess(HttpResponse response) {
                replies.add(response);
            }

            @Override
            public void onFailure(int what, ResponseNode node) {
                // Keeping the super call leaves GroupChatAllResponseHandler's own failure handling
                // in place; the override only records the code.
                super.onFailure(what, node);
                failure[0] = what;
            }
        };
        HttpClient.getInstance().enqueue(GroupChatBuild.getMyJoinedGroups(7), handler);
        LocalServer.waitFor(() -> replies.size() == 1);
        // The second request is enqueued only after the first reply has arrived, so that reply is
        // already there to be served from cache when the server answers 500.
        HttpClient.getInstance().enqueue(GroupChatBuild.getMyJoinedGroups(7), handler);
        // Waits on onFailure; replies.get(1) below assumes the cached reply has arrived by then.
        LocalServer.waitFor(() -> failure[0] != 0);

        assertFalse(replies.get(0).isCache());
        assertTrue(replies.get(1).isCache());
        GroupChatNode group = ((GroupChatNodes) replies.get(1).getObject()).getGroups().get(0);
        assertEquals("cats", group.getName());
        assertEquals("c1.jpg", group.getCover().get(0));
        assertEquals("owner", group.getUser().getNickname());
        // Pins the exact what value passed to onFailure, so changing the client's failure codes
        // breaks this line.
        assertEquals(5093, failure[0]);
        // LocalServer records the last tip shown, so this checks that the network error message
        // reached the user.
        assertEquals(app.getString(R.string.net_error), LocalServer.lastTip());
    }

    @Test
    public void aRequestMadeAsSoonAsTheClientStartsIsAnswered() throws Exception {
        // These groups carry only gid and name, so parsing must tolerate a group without cover or
        // user.
        server.answer(200, "{\"resultData\":{\"counts\":1,\"groups\":[{\"gid\":9,\"name\":\"cats\"}]}}");
        final List<HttpResponse> replies = new ArrayList<>();
        HttpRequest request = GroupChatBuild.getMyJoinedGroups(8);
        GroupChatAllResponseHandler handler = new GroupChatAllResponseHandler(app) {
            @Override
            public void onSuccess(HttpResponse response) {
                replies.add(response);
            }
        };
        // A fresh HttpClient instead of getInstance(): the request must still go out when it is
        // enqueued immediately after construction.
        new HttpClient().enqueue(request, handler);
        LocalServer.waitFor(() -> replies.size() == 1);

        // Exactly one request reached the server, so the early enqueue was neither dropped nor
        // sent twice.
        assertEquals(1, server.count());
        assertEquals("cats", ((GroupChatNodes) replies.get(0).getObject()).getGroups().get(0).getName());
    }
}
