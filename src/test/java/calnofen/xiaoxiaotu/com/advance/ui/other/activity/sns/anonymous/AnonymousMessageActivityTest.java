/*
 * Robolectric test that the anonymous message list shows a comment's content exactly as typed,
 * with its angle brackets kept, using a LocalSnsApi that answers the message action. setUp gives
 * the screen a user with uid 42, and tearDown logs that user off.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import static org.junit.Assert.assertTrue;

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

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class AnonymousMessageActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void aCommentIsShownAsItWasTyped() throws Exception {
        // Try-with-resources closes the LocalSnsApi even when an assertion fails.
        try (LocalSnsApi api = new LocalSnsApi()) {
            api.answer("message", "{\"list\":[{\"id\":1,\"nickname\":\"li\",\"content\":\"x<y and y>x\",\"status\":0}]}");
            AnonymousMessageActivity screen = Robolectric.buildActivity(AnonymousMessageActivity.class, new Intent(app, AnonymousMessageActivity.class)).setup().get();
            View root = screen.getWindow().getDecorView();
            // Waits until some view in the window shows the nickname.
            LocalSnsApi.waitFor(() -> LocalSnsApi.findText(root, "li") != null);

            // Climbs from the nickname view to the first ancestor that holds the content view,
            // which is the message's row.
            View row = LocalSnsApi.findText(root, "li");
            while (row.findViewById(R.id.anonymous_content_tv) == null) row = (View) row.getParent();
            String shown = ((TextView) row.findViewById(R.id.anonymous_content_tv)).getText().toString();
            // Only the end is compared, so text the row puts before the content does not matter,
            // and on failure the shown text is reported.
            assertTrue(shown, shown.endsWith("x<y and y>x"));
        }
    }
}
