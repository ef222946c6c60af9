package calnofen.xiaoxiaotu.com.mp3recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MP3RecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void withoutTheLameEncoderRecordingReportsAnErrorInsteadOfCrashing() {
        File voice = new File(folder.getRoot(), "voice.mp3");
        final AtomicInteger errors = new AtomicInteger();
        final AtomicInteger stops = new AtomicInteger();
        MP3Recorder recorder = new MP3Recorder(voice);
        recorder.setMaxDuration(60);
        recorder.setOnErrorListener(errors::incrementAndGet);
        recorder.setOnStopTalkListener((saved, file, time) -> stops.incrementAndGet());

        recorder.startTalk();

        assertEquals(1, errors.get());
        assertEquals(0, stops.get());
        assertFalse(voice.exists());
    }
}
