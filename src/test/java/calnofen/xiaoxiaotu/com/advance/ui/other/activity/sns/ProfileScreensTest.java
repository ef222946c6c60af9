/*
 * Robolectric tests of the own-profile and other-user profile screens against a LocalServer. setUp
 * signs a user in the way login does: it saves a MyPeopleNode and sets the API token. tearDown
 * stops the server and logs that user off, because the node reached through
 * MyPeopleNode.getPeopleNode is static and every screen reads it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Creating the server points ApiUtil.SNS_API_URL at it, so it must exist before any screen
        // is built.
        server = new LocalServer();
        // signed in as the login screen leaves it: the user saved, the token kept
        MyPeopleNode me = new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42,\"nickname\":\"mo\",\"sex\":2,"
                + "\"tag_list\":[{\"name\":\"abc\"},{\"name\":\"读书写字\"},{\"name\":\"一二三四五六七\"}]},"
                + "\"userStatistics\":{\"meFollowTimes\":3}}"));
        me.savePeopleNode("fenfen", "digest");
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
    }

    @After
    public void tearDown() {
        server.stop();
        // Logs off the node saved in setUp so the next test does not start signed in.
        MyPeopleNode.getPeopleNode().logoff();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myProfileShowsTheUserWithTheTagsWrappedAndStaysUpWithoutTheServer() throws Exception {
        // With the server stopped every request fails, and the screen must still show the locally
        // saved user.
        server.stop();
        SnsMyInfoActivity mine = Robolectric.buildActivity(SnsMyInfoActivity.class, new Intent(app, SnsMyInfoActivity.class)).setup().get();
        // Fifty rounds of idling and 20 ms sleeps, about a second, let the failed request come
        // back from its thread before the checks.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View root = mine.getWindow().getDecorView();
        assertFalse(mine.isFinishing());
        assertEquals("mo", text(root, R.id.user_nickname));
        // The uid is shown through a format string resource, so the expected text is built the
        // same way.
        assertEquals(app.getString(R.string.user_uid, "42"), text(root, R.id.user_uid));
        assertEquals("3", text(root, R.id.user_follow_tv));
        // latin tags stay whole, others wrap after 2 and 5 characters; unused slots are hidden
        assertEquals("abc", text(root, R.id.sns_tag_tv_1));
        // The four-character tag breaks after its second character. The seven-character tag breaks
        // after its second and fifth.
        assertEquals("读书\n写字", text(root, R.id.sns_tag_tv_2));
        assertEquals("一二\n三四五\n六七", text(root, R.id.sns_tag_tv_3));
        assertEquals(View.GONE, root.findViewById(R.id.sns_tag_tv_4).getVisibility());
    }

    @Test
    public void anotherUsersProfileComesFromTheServer() throws Exception {
        // The only queued answer is the profile, and its followMeTimes fills the fans count.
        server.answer(200, "{\"resultData\":{\"userInfo\":{\"uid\":7,\"nickname\":\"li\",\"signature\":\"hello\"},"
                + "\"userStatistics\":{\"followMeTimes\":9}}}");
        SnsUserInfoActivity her = Robolectric.buildActivity(SnsUserInfoActivity.class,
                new Intent(app, SnsUserInfoActivity.class).putExtra("uid", 7)).setup().get();
        View root = her.getWindow().getDecorView();
        // waitFor returns quietly after 10 s, so the assert that follows is what fails if the
        // nickname never arrives.
        LocalServer.waitFor(() -> "li".equals(text(root, R.id.user_nickname)));
        assertEquals("li", text(root, R.id.user_nickname));
        assertEquals("9", text(root, R.id.user_fans_tv));
        // Each recorded request is the URI, a space and the body, so the part before the first
        // space is the path and query.
        assertEquals("/snsApi.php?do=getUserInfo", server.request(0).split(" ")[0]);
    }

    @Test
    public void loadMoreBeforeAnyDiaryPageLeavesTheProfileUp() {
        server.stop();
        SnsUserInfoActivity her = Robolectric.buildActivity(SnsUserInfoActivity.class,
                new Intent(app, SnsUserInfoActivity.class).putExtra("uid", 7)).setup().get();
        // onLoadMore before any diary page has loaded, with no server to answer, must not finish
        // the screen.
        her.onLoadMore();
        assertFalse(her.isFinishing());
    }
}
