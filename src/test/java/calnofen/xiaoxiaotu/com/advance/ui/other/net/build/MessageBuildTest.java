/*
 * Checks that sending a private letter through MessageBuild.sendIM stores the chat user under the
 * writer's uid and never under the recipient's. The MyPeopleNode built first is the only source of
 * the nickname "Me" for uid 7, which the assertion later reads back through PinkImUserUtil.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImUserUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;

@RunWith(RobolectricTestRunner.class)
public class MessageBuildTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aPrivateLetterIsKeptWithItsWriterAsTheSender() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":7,\"nickname\":\"Me\"}}"));
        // filled as the chat screen's presenter fills it: uid is the writer, mUid the recipient
        PrivateLetterNode letter = new PrivateLetterNode();
        letter.setContent("hello");
        letter.setUid(7);
        letter.setmUid(4242);
        letter.setMsgType("text");

        MessageBuild.sendIM(letter, app);
        // Running the main looper lets any work that sendIM queued there finish before the lookups
        // read the store.
        ShadowLooper.idleMainLooper();

        // the chat keeps the sender's name under the sender's uid, not under the recipient's
        assertEquals("Me", PinkImUserUtil.selectByUid(app, 7).getNickname());
        // The recipient uid must have no row at all, so writing the user under both uids would
        // also fail here.
        assertNull(PinkImUserUtil.selectByUid(app, 4242));
    }
}
