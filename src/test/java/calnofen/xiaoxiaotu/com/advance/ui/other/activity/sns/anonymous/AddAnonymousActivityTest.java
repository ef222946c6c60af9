/*
 * Publishes an anonymous card to the planet passed in the intent. On opening, the screen asks the
 * server for a mask, and the answer supplies the nickname id, avatar id and shown name. An
 * overlong text is refused with a tip and no request. A valid text is posted with the mask ids and
 * planet type, after which the anonymous list opens and the screen closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

@RunWith(RobolectricTestRunner.class)
public class AddAnonymousActivityTest {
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
    public void anAnonymousCardGoesToTheChosenPlanetUnderTheGivenMaskAndTheListOpens() throws Exception {
        // The first answer is the mask, nickname 3, avatar 5 and name Owl, fetched as the screen
        // opens; the second answers the post.
        server.answer(200, "{\"resultData\":{\"nickname\":3,\"avatar\":5,\"nicknameStr\":\"Owl\"}}").answer(200, "{\"resultData\":true}");
        // Planet type 2 is the value later sent as the card's category.
        Intent intent = new Intent(app, AddAnonymousActivity.class).putExtra("from", true)
                .putExtra(ActivityLib.PLANET_TYPE, 2).putExtra(ActivityLib.PLANET_NAME, "Moon");
        AddAnonymousActivity screen = Robolectric.buildActivity(AddAnonymousActivity.class, intent).setup().get();
        // the mask the server picks is shown once its answer reaches the screen
        TextView name = screen.findViewById(R.id.name_tv);
        // The mask arrives on another thread, so the name is polled rather than read once.
        LocalServer.waitFor(() -> "Owl".equals(name.getText().toString()));
        assertEquals("Owl", name.getText().toString());
        EditText content = screen.findViewById(R.id.anonymous_et);

        // a line break counts as 14 more characters: 66 + 1 + 14 = 81 is over the 80 allowed
        content.setText(new String(new char[33]).replace('\0', 'a') + "\n" + new String(new char[33]).replace('\0', 'b'));
        // The publish button checks the length before any request is made.
        screen.findViewById(R.id.ivPublish).performClick();
        assertEquals(app.getString(R.string.word_number_longer), LocalServer.lastTip());
        // The one request is the mask fetch; the overlong text added none.
        assertEquals(1, server.count());

        content.setText("a quiet night");
        screen.findViewById(R.id.ivPublish).performClick();
        LocalServer.waitFor(screen::isFinishing);
        // Index 1 is the post, since the mask fetch is request 0.
        String post = server.request(1);
        assertTrue(post.contains("\"content\":\"a quiet night\""));
        // The ids come from the mask answer rather than from the shown name Owl.
        assertTrue(post.contains("\"avatar\":5") && post.contains("\"nickname\":3") && post.contains("\"category\":2"));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnonymousListActivity.class.getName(), list.getComponent().getClassName());
        // The list is opened with type 1, a value fixed by the screen rather than taken from the
        // planet type 2.
        assertEquals(1, list.getIntExtra("type", 0));
    }
}
