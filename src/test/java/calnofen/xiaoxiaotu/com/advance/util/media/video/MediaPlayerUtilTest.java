/*
 * Checks MediaPlayerUtil through Robolectric's shadow MediaPlayer. A voice whose prepare fails is
 * never started, sends exactly one message to the caller's Handler, and reports a duration of -1.
 * A short voice set to repeat is still playing after several loops, and stopPlay leaves no
 * broadcast receiver registered beyond those the activity already had. Each test follows the call
 * order used by the screens named in its comments: initDataSource, then setRepeateMode if needed,
 * then start, then stopPlay.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerUtilTest {

    @Test
    public void aVoiceThatCannotBePreparedIsNotStartedAndItsPlayEndsAtOnce() {
        String voice = "http://127.0.0.1:9/voice.mp3";
        // Registers an IOException for this data source, so preparing the shadow player with it
        // fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice), new IOException("unreachable"));
        // the player answers a call in the wrong state the way a device does
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> messages = new ArrayList<>();
        // The Handler's callback records each message's what value, so the test can check which
        // messages MediaPlayerUtil posted and how many.
        MediaPlayerUtil util = new MediaPlayerUtil(activity, new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)));

        // as PlayAudioView plays a voice
        util.initDataSource(voice);
        util.start();
        // Runs everything posted to the main looper, including the failure path that posts the
        // message.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MediaPlayerUtil.isPlaying());
        // Exactly one message arrives, with what equal to 16005.
        assertEquals(Collections.singletonList(16005), messages);
        assertEquals(-1, util.getDuration());
    }

    @Test
    public void aVoiceThatRingsOverAndOverLeavesNoReceiverBehindOnceStopped() {
        String voice = "http://127.0.0.1:9/ring.mp3";
        // MediaInfo(1000, 0) gives the clip a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int receivers = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
        MediaPlayerUtil util = new MediaPlayerUtil(activity, new Handler(Looper.getMainLooper()));

        // as AlarmClockNoticePresenter rings an alarm's voice until it is closed
        util.initDataSource(voice);
        util.setRepeateMode(true);
        util.start();
        // Advancing 3500 ms spans three full 1000 ms plays and part of a fourth, so the clip is
        // still playing only if repeat mode restarts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(MediaPlayerUtil.isPlaying());
        util.stopPlay();

        assertEquals(receivers, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
    }
}
