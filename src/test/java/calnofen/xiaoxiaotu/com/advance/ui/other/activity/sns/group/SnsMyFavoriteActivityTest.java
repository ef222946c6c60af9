/*
 * Exercises the favourites screen against a LocalServer whose queued replies answer its list,
 * unlike and refresh requests in order. setUp builds a MyPeopleNode for uid 42 and drops the
 * object; tearDown reaches it again through MyPeopleNode.getPeopleNode to log it off and also
 * stops the server. One test checks that a second long press made before the unlike reply arrives
 * still removes the diary that was unliked. The other checks that a refresh returning no
 * favourites clears the rows and shows the empty view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class SnsMyFavoriteActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        server.stop();
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void aLongPressOnAnotherRowBeforeTheReplyStillRemovesTheUnlikedDiary() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);   // the rows are bound on the next frame
        // Reply to the list request the screen sends on start: two favourites, li (id 1) and wang
        // (id 2).
        server.answer(200, "{\"resultData\":[{\"detail\":{\"id\":1,\"bodyId\":11,\"uid\":7,\"user\":{\"uid\":7,\"nickname\":\"li\"}}},"
                + "{\"detail\":{\"id\":2,\"bodyId\":12,\"uid\":8,\"user\":{\"uid\":8,\"nickname\":\"wang\"}}}]}");
        SnsMyFavoriteActivity screen = Robolectric.buildActivity(SnsMyFavoriteActivity.class, new Intent(app, SnsMyFavoriteActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits until the second row is bound, so both rows are on screen.
        LocalServer.waitFor(() -> LocalSnsApi.findText(root, "wang") != null);

        // Queued for the removeLike request that the dialog's first item sends.
        server.answer(200, "{\"resultData\":true}");
        // Position 1 picks li and position 2 picks wang, as the assertions below show by li being
        // the one removed.
        screen.onLongClick(null, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_custom_dialog_lv)).performItemClick(null, 0, 0);
        // A second long press, on wang's row, arrives before the unlike reply; it must not change
        // which diary that reply removes.
        screen.onLongClick(null, 2);
        // Waits until exactly one of the two names is gone; the asserts then check which one it
        // was.
        LocalServer.waitFor(() -> (LocalSnsApi.findText(root, "li") == null) != (LocalSnsApi.findText(root, "wang") == null));

        // The second request received is the removeLike call.
        assertTrue(server.request(1).startsWith("/snsApi.php?do=removeLike "));
        assertEquals(null, LocalSnsApi.findText(root, "li"));
        assertTrue(LocalSnsApi.findText(root, "wang") != null);
    }

    @Test
    public void aRefreshThatFindsNoFavoritesClearsTheRowsAndShowsTheEmptyView() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);   // the rows are bound on the next frame
        server.answer(200, "{\"resultData\":[{\"detail\":{\"id\":1,\"bodyId\":11,\"uid\":7,\"user\":{\"uid\":7,\"nickname\":\"li\"}}}]}");
        SnsMyFavoriteActivity screen = Robolectric.buildActivity(SnsMyFavoriteActivity.class, new Intent(app, SnsMyFavoriteActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        LocalServer.waitFor(() -> LocalSnsApi.findText(root, "li") != null);

        // An empty resultData array answers the refresh.
        server.answer(200, "{\"resultData\":[]}");
        screen.onRefresh();
        // Two requests: the first load and the refresh.
        LocalServer.waitFor(() -> server.count() == 2 && LocalSnsApi.findText(root, "li") == null);

        assertEquals(null, LocalSnsApi.findText(root, "li"));
        // With no rows left, the empty-list reminder must be visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_remind_rl).getVisibility());
    }
}
