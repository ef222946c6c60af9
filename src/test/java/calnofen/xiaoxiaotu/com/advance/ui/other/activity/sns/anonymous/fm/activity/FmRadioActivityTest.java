/*
 * Drives FmRadioActivity by handing getAudioDetailSucceed a hand-built radio detail, with
 * FApplication.mServerTime set to place the current time inside or after the radio's start and end
 * times. One test checks that an ended radio starts QuestionAndAnswerActivity for a result,
 * passing its answer list. The other sends requests to a LocalServer and checks that a failed
 * comment poll is retried until a comment reaches the list. tearDown puts back the static
 * ApiUtil.SNS_API_URL and stops any server, because both outlive a single test.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAudioInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;

@RunWith(RobolectricTestRunner.class)
public class FmRadioActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, so tearDown can restore the static URL whatever a test
     * left in it.
     */
    private final String api = ApiUtil.SNS_API_URL;
    private LocalServer server;

    @After
    public void tearDown() {
        ApiUtil.SNS_API_URL = api;
        // Null when a test started no server, as in the first test.
        if (server != null) server.stop();
    }

    @Test
    public void anEndedRadioOpensItsQuestionsWithTheLoadedAnswers() {
        FmRadioActivity screen = Robolectric.buildActivity(FmRadioActivity.class, new Intent(app, FmRadioActivity.class).putExtra("bodyId", 5)).setup().get();
        FMRadioInfo radio = new FMRadioInfo();
        radio.setBody_id("5");
        radio.setStart_time("1000");
        radio.setEnd_time("2000");
        radio.setAudio_duration("300");
        ArrayList<FMAnswerNode> answers = new ArrayList<FMAnswerNode>();
        answers.add(new FMAnswerNode());
        radio.setAnswer(answers);
        FMAudioInfo detail = new FMAudioInfo();
        detail.setAudioInfo(radio);
        // Taking the factor of 1000 as seconds to milliseconds, this sets the server clock to
        // 3000, later than the end time 2000, so the radio counts as ended.
        FApplication.mServerTime = 3000 * 1000L;

        screen.getAudioDetailSucceed(detail);
        Intent qa = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(QuestionAndAnswerActivity.class.getName(), qa.getComponent().getClassName());
        // The loaded answer list must travel to the question screen under the "object" extra.
        assertEquals(answers, qa.getSerializableExtra("object"));
    }

    @Test
    public void aFailedCommentPollIsTriedAgainSoTheLiveFeedKeepsComing() throws Exception {
        // Login state and a token are written to the shared prefs before the activity is built, so
        // its requests go out as a signed-in user.
        OldSPUtil.getSp(app).edit().putBoolean("is_login", true).putString("self_ff_token", "token").commit();
        server = new LocalServer();
        FmRadioActivity screen = Robolectric.buildActivity(FmRadioActivity.class, new Intent(app, FmRadioActivity.class).putExtra("bodyId", 5)).setup().get();
        // the radio detail request gets the server's 404
        LocalServer.waitFor(() -> server.count() == 1);
        // Runs the failure callback that was posted to the main looper before the detail is
        // supplied by hand.
        ShadowLooper.idleMainLooper();
        FMRadioInfo radio = new FMRadioInfo();
        radio.setBody_id("5");
        radio.setStart_time("1000");
        radio.setEnd_time("2000");
        radio.setAudio_duration("300");
        FMAudioInfo detail = new FMAudioInfo();
        detail.setAudioInfo(radio);
        // 1400 falls between start 1000 and end 2000, so the radio is live and comment polling
        // begins.
        FApplication.mServerTime = 1400 * 1000L;

        screen.getAudioDetailSucceed(detail);
        // the first comment request fails with a 404
        LocalServer.waitFor(() -> server.count() == 2);
        // Lets the failed poll's callback run on the main thread.
        ShadowLooper.idleMainLooper();
        // This reply is queued for the next request, the retry, and carries one comment for body 5
        // and a listen count of 3.
        server.answer(200, "{\"resultData\":{\"listenCount\":3,\"comment\":[{\"type\":\"0\",\"position\":\"7\",\"bodyId\":\"5\",\"content\":\"hello\"}]}}");
        // Advancing the main looper by ten seconds lets a retry scheduled with a delay fire.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        RecyclerView comments = screen.findViewById(R.id.commentRecycler);
        // the poll's comment trickles in a few hundred ms after it arrives
        LocalServer.waitFor(() -> {
            // Each check moves the looper on by 300 ms, so the comment's delayed insertion into
            // the list can run.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return comments.getAdapter().getItemCount() == 1;
        });
        // Three requests in total: the detail, the failed poll and one retry.
        assertEquals(3, server.count());
        assertEquals(1, comments.getAdapter().getItemCount());
    }
}
