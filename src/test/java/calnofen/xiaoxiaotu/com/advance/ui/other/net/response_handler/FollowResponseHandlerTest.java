/*
 * Checks that the follow list pages through the people the current user follows. The first request
 * carries the user's uid and no id. The load-more request carries the id of the last entry shown.
 * A LocalServer with two queued replies answers the requests, and it records what each request
 * sent. The test waits on the adapter count, which also counts a header and a footer, before
 * asserting on those recorded fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFollowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class FollowResponseHandlerTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Building a MyPeopleNode from userInfo is relied on to make uid 42 the current user,
        // which the first request's param must carry.
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePeopleIFollowArePagedOnFromTheLastOneShown() throws Exception {
        // Replies are served in order: a first page of two entries (ids 512 and 511), then a
        // second page of one (id 510).
        server.answer(200, "{\"resultData\":[{\"id\":512,\"fUid\":3,\"user\":{\"uid\":3,\"nickname\":\"kit\"}},"
                + "{\"id\":511,\"fUid\":4,\"user\":{\"uid\":4,\"nickname\":\"mo\"}}]}")
                .answer(200, "{\"resultData\":[{\"id\":510,\"fUid\":5,\"user\":{\"uid\":5,\"nickname\":\"bo\"}}]}");
        // As the web pages' "follow list" action opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsFollowActivity.class);
        intent.putExtra("type", "follow");
        SnsFollowActivity follows = Robolectric.buildActivity(SnsFollowActivity.class, intent).setup().get();
        // Besides the people the list holds its refresh header and its load-more footer.
        final RecyclerView.Adapter shown = ((RecyclerView) follows.findViewById(R.id.my_recycler_view)).getAdapter();
        // 4 = header + footer + the two people from the first reply.
        LocalServer.waitFor(() -> shown.getItemCount() == 4);

        // This must run only after the first page is shown, because the next page's id is taken
        // from the last entry shown.
        follows.onLoadMore();
        LocalServer.waitFor(() -> shown.getItemCount() == 5);

        JSONObject first = new JSONObject(server.field(0, "param"));
        assertEquals(42, first.getInt("uid"));
        assertFalse(first.has("id"));
        // The cursor is the entry id 511 of the last person shown, not that person's fUid 4.
        assertEquals(511, new JSONObject(server.field(1, "param")).getInt("id"));
        assertEquals(5, shown.getItemCount());
    }
}
