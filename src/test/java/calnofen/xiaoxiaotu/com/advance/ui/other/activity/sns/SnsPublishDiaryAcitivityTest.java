/*
 * Tests the share page that opens after a diary is sent to a group. A public diary asks the server
 * for a share link when a share button is pressed. A private diary shows a dialog and sends
 * nothing. The done button opens the group's topic list and closes the page. The published helper
 * builds each page from a diary with body id 9 and group 5.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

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
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SnsPublishDiaryAcitivityTest {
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

    /** As SelectGroupActivity opens it after a diary is sent to group 5. */
    private SnsPublishDiaryAcitivity published(int secret) {
        // Only the body id and secret flag are set; 0 gives the public diary and 1 the private one
        // in the test below.
        DiaryNode diary = new DiaryNode();
        diary.setBodyId(9);
        diary.setSecret(secret);
        // The group id 5 passed here is the one the done button later hands on to the topic list.
        Intent intent = new Intent(app, SnsPublishDiaryAcitivity.class)
                .putExtra("diaryParm", diary).putExtra("gid", 5).putExtra("shareNode", new ShareNode());
        return Robolectric.buildActivity(SnsPublishDiaryAcitivity.class, intent).setup().get();
    }

    @Test
    public void aPublicDiaryAsksForItsShareLinkAPrivateOneIsRefusedAndDoneLeadsToTheGroup() throws Exception {
        SnsPublishDiaryAcitivity open = published(0);
        // The share link answer is queued before the click, as the request goes out as soon as the
        // button is pressed.
        server.answer(200, "{\"resultData\":\"http://127.0.0.1/d/9\"}");
        open.findViewById(R.id.umeng_share_weixin).performClick();
        LocalServer.waitFor(() -> server.count() == 1);
        // The request body is JSON; bodyId is sent as the string "9" even though it was set as an
        // int.
        assertTrue(server.request(0).contains("\"action\":\"diaryShare\""));
        assertTrue(server.request(0).contains("\"uid\":42"));
        assertTrue(server.request(0).contains("\"bodyId\":\"9\""));

        // A second page is built on top of the first; the server count carries over, so it stays
        // at 1 only if the private share sends nothing.
        SnsPublishDiaryAcitivity secret = published(1);
        secret.findViewById(R.id.umeng_share_qq).performClick();
        // The private diary's share press shows a dialog instead of a request.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.count());

        secret.findViewById(R.id.sns_diary_release).performClick();
        // The next started activity is the topic list for group 5, and the page finishes after
        // starting it.
        Intent group = shadowOf(secret).getNextStartedActivity();
        assertEquals(PinkGroupTopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(5, group.getIntExtra("gid", 0));
        assertTrue(secret.isFinishing());
    }
}
