/*
 * Drives the topic detail screen against a LocalSnsApi that answers getTopicInfo with topic 5,
 * written by uid 10, and a comment list built by the comment helper. One test folds two hidden
 * floors into one row and checks that long-pressing the third floor, then choosing the dialog's
 * first item, opens the report screen for that comment's author and floor. The other checks that
 * on a topic with no replies the comment button opens the reply panel aimed at the topic itself.
 * Before it logs in, it waits for the behaviour pool to go idle.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.global.activity.FeedActionPanelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

@RunWith(RobolectricTestRunner.class)
public class SnsTopicInfoActivityTest {

    /**
     * Builds one comment's JSON for topic 5 from author uid, floor position, status and text, with
     * a user whose nickname is "u" plus the uid; for example comment(13, 3, 0, "third floor")
     * gives uid 13 and nickname u13.
     */
    private static String comment(int uid, int position, int status, String content) {
        return "{\"uid\":" + uid + ",\"tid\":5,\"position\":" + position + ",\"status\":" + status
                + ",\"content\":\"" + content + "\",\"user\":{\"uid\":" + uid + ",\"nickname\":\"u" + uid + "\"}}";
    }

    @Test
    public void reportingACommentAfterHiddenOnesReportsThatComment() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);   // the refresh header's spin must not run the clock on
        // Logged-in state and a token are stored before the activity is built.
        OldSPUtil.getSp(FApplication.appContext).edit().putBoolean("is_login", true)
                .putString("self_ff_token", "token").commit();
        try (LocalSnsApi api = new LocalSnsApi()) {
            // the first two floors are hidden and show as one folded row
            api.answer("getTopicInfo", "{\"topic_info\":{\"tid\":5,\"gid\":7,\"uid\":10,\"title\":\"Cats\","
                    + "\"content\":\"About cats\",\"comment_list\":{\"counts\":4,\"comments\":["
                    + comment(11, 1, 1, "first floor") + "," + comment(12, 2, 1, "second floor") + ","
                    + comment(13, 3, 0, "third floor") + "," + comment(14, 4, 0, "fourth floor") + "]}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsTopicInfoActivity.class).putExtra("tid", 5);
            SnsTopicInfoActivity activity = Robolectric.buildActivity(SnsTopicInfoActivity.class, intent).setup().get();
            final RecyclerView list = activity.findViewById(R.id.xRecyclerView);
            // Waits until the row holding the third floor's text is bound.
            LocalSnsApi.waitFor(() -> LocalSnsApi.findText(list, "third floor") != null);

            View row = LocalSnsApi.findText(list, "third floor");
            while (row.getParent() != list) row = (View) row.getParent();
            // The layout position counts rows on screen, where the two hidden floors share one
            // row, so it differs from the comment's index among the four; the asserts check that
            // the screen still reports floor 3.
            activity.onLongClick(row, list.getChildLayoutPosition(row));
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_custom_dialog_lv)).performItemClick(null, 0, 0);

            Intent report = shadowOf(activity).getNextStartedActivity();
            assertEquals(SnsInformActivity.class.getName(), report.getComponent().getClassName());
            // The report must name the third floor's author, uid 13, and its position 3.
            assertEquals(13, report.getIntExtra("rUid", 0));
            assertEquals(3, report.getIntExtra("position", 0));
        }
    }

    @Test
    public void theCommentButtonOnATopicWithNoRepliesYetOpensTheReplyPanelForThatTopic() throws Exception {
        try (LocalSnsApi api = new LocalSnsApi()) {
            api.answer("getTopicInfo", "{\"topic_info\":{\"tid\":5,\"gid\":7,\"uid\":10,\"title\":\"Cats\","
                    + "\"content\":\"About cats\",\"comment_list\":{\"counts\":0,\"comments\":[]}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsTopicInfoActivity.class).putExtra("tid", 5);
            SnsTopicInfoActivity activity = Robolectric.buildActivity(SnsTopicInfoActivity.class, intent).setup().get();
            final RecyclerView list = activity.findViewById(R.id.xRecyclerView);
            // Waits until the topic body is shown, so the page has loaded.
            LocalSnsApi.waitFor(() -> LocalSnsApi.findText(list, "About cats") != null);
            // the page record reads the user on the behaviour pool and, logged out, logs off: let it end first
            ThreadPoolExecutor behaviour = (ThreadPoolExecutor) UserBehaviorUtils.userBehaviorPool;
            // Waits up to 20 seconds, sleeping 20 ms per check, until no thread in the pool is
            // active.
            for (long end = System.currentTimeMillis() + 20000; behaviour.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // Logging in only now keeps the pool's logoff, mentioned above, from undoing it.
            OldSPUtil.getSp(FApplication.appContext).edit().putBoolean("is_login", true)
                    .putString("self_ff_token", "token").commit();

            activity.findViewById(R.id.sns_comment_btn).performClick();

            Intent panel = shadowOf(activity).getNextStartedActivity();
            assertEquals(FeedActionPanelActivity.class.getName(), panel.getComponent().getClassName());
            // The reply target is built from the topic itself: tid 5, author uid 10 and position 0
            // rather than any comment floor.
            TopicCommentNode target = (TopicCommentNode) panel.getSerializableExtra("object");
            assertEquals(5, target.getTid());
            assertEquals(10, target.getAuthor_uid());
            assertEquals(0, target.getPosition());
        }
    }
}
