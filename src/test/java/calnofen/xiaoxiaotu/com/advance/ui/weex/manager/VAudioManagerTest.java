/*
 * Checks how VAudioManager keeps its audio objects. A player added twice is stopped once by
 * stop(), and a recorder stopped by one pause() is not stopped again by a second pause().
 * Anonymous subclasses count their stop() calls in a one-slot array, because a lambda or inner
 * class cannot reassign a local int.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.util.media.audio.AudioPlayer;
import calnofen.xiaoxiaotu.com.mp3recorder.MP3Recorder;

@RunWith(RobolectricTestRunner.class)
public class VAudioManagerTest {

    @Test
    public void theSharedPlayerAddedOnEachPlayIsHeldOnce() {
        final int[] stops = new int[1];
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication()) {
            @Override
            public void stop() {
                stops[0]++;
            }
        };
        VAudioManager manager = new VAudioManager(RuntimeEnvironment.getApplication());
        manager.addPlayer(player);
        manager.addPlayer(player);

        manager.stop();

        assertEquals(1, stops[0]);
    }

    @Test
    public void aRecorderStoppedOnPauseIsLetGo() {
        final int[] stops = new int[1];
        MP3Recorder recorder = new MP3Recorder(new File("voice.mp3")) {
            @Override
            public void stop() {
                stops[0]++;
            }
        };
        VAudioManager manager = new VAudioManager(RuntimeEnvironment.getApplication());
        manager.addMP3(recorder);

        manager.pause();
        // A second pause() adds no stop, so the count of 1 shows the recorder was let go by the
        // first pause.
        manager.pause();

        assertEquals(1, stops[0]);
    }
}
