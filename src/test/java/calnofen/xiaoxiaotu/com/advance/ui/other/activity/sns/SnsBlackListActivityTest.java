/*
 * Drives the blacklist screen against the local server with uid 42 as the current user. The screen
 * loads two blocked users, li and wang. The test then removes li through the row's button and the
 * confirm dialog. It checks that the removal request carries li's id and that only li's row goes
 * away.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class SnsBlackListActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Builds the current user node for uid 42, which is also the owner uid in every blacklist
        // entry below; tearDown logs this node off so no user carries into the next test.
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        server.stop();
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void theBlacklistShowsTheBlockedUsersAndOneCanBeLetBack() throws Exception {
        String list = "{\"resultData\":[{\"uid\":42,\"fUid\":7,\"user\":{\"uid\":7,\"nickname\":\"li\"}},"
                + "{\"uid\":42,\"fUid\":8,\"user\":{\"uid\":8,\"nickname\":\"wang\"}}]}";
        // the list starts refreshing as it opens, so it is asked for twice
        server.answer(200, list).answer(200, list).answer(200, "{\"resultData\":true}");
        // The two list answers and the removal answer are queued before the screen opens, because
        // it asks for the list while it is being set up.
        SnsBlackListActivity screen = Robolectric.buildActivity(SnsBlackListActivity.class, new Intent(app, SnsBlackListActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waiting for wang, the second entry, means the whole list has been bound, not just its
        // first row.
        LocalServer.waitFor(() -> LocalSnsApi.findText(root, "wang") != null);
        // The space after the action name makes the check fail if the action were only a prefix of
        // a longer one.
        assertTrue(server.request(0).startsWith("/snsApi.php?do=getBlacklist "));

        // findText returns the view holding the name; climbing its parents until one holds a
        // remove button lands on li's own row, so the click below cannot hit wang's button.
        View liRow = LocalSnsApi.findText(root, "li");
        while (liRow.findViewById(R.id.snspeople_black_remove_btn) == null) liRow = (View) liRow.getParent();
        liRow.findViewById(R.id.snspeople_black_remove_btn).performClick();
        // Removal goes through a confirm dialog; no request is sent until its positive button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_dialog_positive).performClick();
        LocalServer.waitFor(() -> LocalSnsApi.findText(root, "li") == null);
        // Index 2 is the removal because the two list fetches come first.
        assertTrue(server.request(2).startsWith("/snsApi.php?do=relieveBlacklist "));
        // 7 is li's fUid, so the request names the user being let back, not the owner uid 42.
        assertTrue(server.request(2).contains("7"));
        assertEquals(null, LocalSnsApi.findText(root, "li"));
        // wang must survive, so only the removed row is dropped rather than the whole list being
        // cleared.
        assertTrue(LocalSnsApi.findText(root, "wang") != null);
    }
}
