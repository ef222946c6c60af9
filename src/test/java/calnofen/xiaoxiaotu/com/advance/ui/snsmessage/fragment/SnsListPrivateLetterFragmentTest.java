/*
 * Tests the private-letter list in MyMessageActivity. When logged out, the not-logged-in stub must
 * be visible. When logged in, the list from a LocalServer reply is shown, and tapping the second
 * letter starts SnsMessageDetailActivity for that sender. Login is set up by writing the is_login
 * flag and a token straight into the old preferences.
 */
package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.MyMessageActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMessageDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;

@RunWith(RobolectricTestRunner.class)
public class SnsListPrivateLetterFragmentTest {

    @Test
    public void loggedOutMyMessagesAskToLogIn() {
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // Runs pending main-thread tasks so view changes posted during setup are applied before
        // the visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notLoginStub).getVisibility());
    }

    @Test
    public void theLastLetterTappedOpensItsChat() throws Exception {
        // commit writes synchronously, so the activity built next already sees the login.
        OldSPUtil.getSp(FApplication.appContext).edit().putBoolean("is_login", true)
                .putString("self_ff_token", "token").commit();
        LocalServer server = new LocalServer();
        try {
            // Two letters: Ann with the later updateTime first, then Bob.
            server.answer(200, "{\"resultData\":[{\"mUid\":11,\"unReadNum\":2,\"updateTime\":1500000200,\"lastContent\":\"hi\",\"user\":{\"uid\":11,\"nickname\":\"Ann\"}},"
                    + "{\"mUid\":12,\"unReadNum\":0,\"updateTime\":1500000100,\"lastContent\":\"yo\",\"user\":{\"uid\":12,\"nickname\":\"Bob\"}}]}");
            MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
            final RecyclerView list = activity.findViewById(R.id.my_recycler_view);
            // header, two letters, footer
            LocalServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
            // The first recorded request is shown as the failure message if the count is wrong.
            assertEquals(server.request(0), 4, list.getAdapter().getItemCount());
            ShadowLooper.idleMainLooper();
            // Position 0 is the header, so position 2 is the second letter, Bob's.
            View last = list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals("Bob", ((TextView) last.findViewById(R.id.sns_nickname)).getText().toString());

            // Tapping the row is expected to start the chat for that row's user.
            last.findViewById(R.id.message_item_lay).performClick();
            // the tapped row is laid out again
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // The intent the tap started, taken from the activity's shadow.
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(SnsMessageDetailActivity.class.getName(), chat.getComponent().getClassName());
            // The action_parm extra carries the SnsUserNode; uid 12 is Bob's.
            assertEquals(12, ((SnsUserNode) chat.getSerializableExtra("action_parm")).getUid());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
