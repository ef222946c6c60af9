/*
 * Tests voice recording end to end under Robolectric. speak gives ShadowAudioRecord a fake
 * microphone playing a tone, and a tap on the editor's 录音 tab opens the recording dialog. Results
 * are read back from the editor, the database and the MP3 file. waitFor drives the main looper
 * while background threads record and encode, and awaitEncoder joins the encoder thread before a
 * file is read. speak, waitFor and awaitEncoder are public static so other tests reuse them.
 * freshStart clears static state before every test.
 */
package calnofen.xiaoxiaotu.com.mp3recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor.RichEditEditor;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.view.article.dialog.ArticleAudioDialog;

/**
 * Recording a voice for a diary: 录音 in KeepDiaryActivity opens ArticleAudioDialog, whose
 * MP3Recorder encodes through LameUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class MP3RecorderTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() throws Exception {
        DBOpenHelper.destroyInstance();   // the helper is a singleton: don't reuse an earlier test's database
        // the fast-click guard is static too: forget a click of an earlier test
        Field last = PhoneUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Grants RECORD_AUDIO to the application before any recorder starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric's MediaPlayer reads no file: it is told the length of what the editor opens
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    /**
     * The microphone: a 440 Hz tone (16-bit mono, 44100 Hz), each read blocking for as long as the
     * samples it gives, {@code buffers} reads in all; after that it has nothing more (reads of 0).
     */
    public static AtomicInteger speak(final int buffers) {
        // Counts only the reads that returned samples; callers wait on it to know how much tone
        // has gone in.
        final AtomicInteger given = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample index runs across all reads, so the sine continues from one buffer to the
            // next without a jump.
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                // Decided before filling, so the read after the last counted one writes nothing
                // into data.
                boolean more = given.get() < buffers;
                for (int i = 0; more && i < size; i++, sample++) {
                    // Amplitude 8000 out of 32767. sample / 44100 is the time in seconds, so
                    // sin(2π·440·t) gives the 440 Hz tone.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100.0));
                }
                try {
                    // Sleeping size·1000/44100 ms makes a read last as long as its samples: a read
                    // of 22050 shorts sleeps 500 ms. An empty read sleeps 10 ms so a caller
                    // reading in a loop does not spin.
                    Thread.sleep(more ? size * 1000L / 44100 : 10);
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 samples and is not counted.
                    return 0;
                }
                if (!more) {
                    return 0;
                }
                // Counted only after the sleep, so given reaching n means n full reads have been
                // delivered.
                given.incrementAndGet();
                return size;
            }
        });
        return given;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Twenty seconds at most; the final assert fails the test if the condition never became
        // true.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs work that background threads posted to the main looper, which the condition
            // usually depends on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Robolectric's AudioRecord sends no position updates, so the encoder writes the whole MP3 after
     * the stop is reported: waits for it to end, as the file is complete on a phone by then.
     */
    public static void awaitEncoder() throws InterruptedException {
        // Finds the encoder by thread name. If it has already ended, no thread matches and nothing
        // waits.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("DataEncodeThread".equals(t.getName())) {
                t.join(20000);
            }
        }
    }

    /** Taps 录音 in the editor's tab bar; returns the latest dialog. */
    private static Dialog tapRecord(KeepDiaryActivity screen) {
        ArrayList<View> found = new ArrayList<>();
        // The tab is found by its 录音 label. Its grandparent holds the keyboard_toptab view that
        // takes the click.
        screen.findViewById(R.id.keyboard_tabView).findViewsWithText(found, "录音", View.FIND_VIEWS_WITH_TEXT);
        ((ViewGroup) found.get(0).getParent().getParent()).findViewById(R.id.keyboard_toptab).performClick();
        // Lets the click's posted work run so the dialog is already showing when it is read.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Records {@code buffers} reads of tone through the dialog: 录音 to start, again to stop. */
    private static void record(KeepDiaryActivity screen, int buffers) throws InterruptedException {
        // The source is installed before the tap, so it is in place when recording starts.
        AtomicInteger given = speak(buffers);
        Dialog dialog = tapRecord(screen);
        assertTrue(dialog instanceof ArticleAudioDialog);
        // This click starts recording. The next one, after all reads, stops it, and the dialog
        // closes once the stop is handled.
        dialog.findViewById(R.id.ivAudioController).performClick();
        waitFor(() -> given.get() == buffers);
        dialog.findViewById(R.id.ivAudioController).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static List<DiaryDataModel> audioInEditor(KeepDiaryActivity screen) {
        List<DiaryDataModel> audio = new ArrayList<>();
        // buildEditData gives the editor's content as models, and only those of type audio are
        // kept.
        for (DiaryDataModel model : ((RichEditEditor) screen.findViewById(R.id.add_diary_body_input)).buildEditData()) {
            if ("audio".equals(model.getType())) {
                audio.add(model);
            }
        }
        return audio;
    }

    /** The text of the app's toast; it then lets the toast close, so that the next one shows its own. */
    private static String shownTip() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.menses_habit_toast_bottom);
        String text = tip.getText().toString();
        // Two seconds of looper time go by before returning.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return text;
    }

    private KeepDiaryActivity newDiary() {
        return Robolectric.buildActivity(KeepDiaryActivity.class, new Intent(app, KeepDiaryActivity.class)).setup().get();
    }

    @Test
    public void aRecordingOfFourSecondsIsSavedWithTheDiaryAsAnMp3() throws Exception {
        KeepDiaryActivity screen = newDiary();
        ((TextView) screen.findViewById(R.id.titleEditText)).setText("Birdsong");
        ((RichEditEditor) screen.findViewById(R.id.add_diary_body_input)).getEditTextFocus().setText("a blackbird at dawn");
        // Four seconds in all, above the length aRecordingUnderThreeSecondsIsRefused rejects.
        record(screen, 8);   // 8 reads of half a second each
        waitFor(() -> audioInEditor(screen).size() == 1);
        String path = audioInEditor(screen).get(0).getMediaPath();

        // Saving starts another activity. Waiting for that shows the save finished before the
        // database is read.
        screen.findViewById(R.id.ivSave).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The saved row is found by its body text, and its first audio attachment must be the
        // editor's file.
        MainNode row = new MainStorage(app).selectByContent("a blackbird at dawn").get(0);
        assertEquals(path, row.getAudioAttachments().getAttachments().get(0).getPath());
        // The encoder may still be writing after the stop, so it must finish before the header is
        // read.
        awaitEncoder();
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(path)) {
            assertEquals(2, in.read(head));
        }
        assertEquals(0xFF, head[0] & 0xFF);                 // an MPEG audio frame header
        // The top three bits of the second byte are set. Together with the 0xFF byte they form the
        // 11-bit frame sync.
        assertEquals(0xE0, head[1] & 0xE0);
    }

    @Test
    public void aRecordingUnderThreeSecondsIsRefused() throws Exception {
        KeepDiaryActivity screen = newDiary();
        // Four reads of half a second fall below the limit, so the stop gives the count_time tip
        // and adds no audio.
        record(screen, 4);   // 2 s
        assertEquals(app.getString(R.string.diary_audio_count_time), shownTip());
        assertTrue(audioInEditor(screen).isEmpty());
    }

    @Test
    public void aSecondRecordingIsRefusedWhileOneIsAttached() throws Exception {
        KeepDiaryActivity screen = newDiary();
        record(screen, 8);
        waitFor(() -> audioInEditor(screen).size() == 1);
        // Kept to show below that the second tap opens no new dialog.
        Dialog first = ShadowDialog.getLatestDialog();

        tapRecord(screen);
        // With one audio already attached, the tap gives the count_beyond tip instead of a
        // recorder.
        assertEquals(app.getString(R.string.diary_audio_count_beyond), shownTip());
        assertEquals(first, ShadowDialog.getLatestDialog());
        assertEquals(1, audioInEditor(screen).size());
    }

    @Test
    public void aRecorderWhoseStartFailedReportsItAndRecordsOnTheNextStart() throws Exception {
        File voice = new File(app.getCacheDir(), "voices/1.mp3");   // its folder isn't there yet
        // Records into voices/1.mp3 under the cache folder, which has no voices folder yet.
        MP3Recorder recorder = new MP3Recorder(voice);
        AtomicInteger errors = new AtomicInteger();
        recorder.setOnErrorListener(errors::incrementAndGet);
        // The first start fails because the folder is missing. The error listener fires once and
        // nothing records.
        recorder.startTalk();
        assertEquals(1, errors.get());
        assertFalse(recorder.isRecording());

        // With the folder now made, the same instance is started again, showing that a failed
        // start leaves it usable.
        voice.getParentFile().mkdirs();
        AtomicInteger given = speak(2);
        AtomicInteger stops = new AtomicInteger();
        recorder.setOnStopTalkListener((saved, file, time) -> stops.incrementAndGet());
        recorder.startTalk();
        waitFor(() -> given.get() == 2);
        recorder.stopTalk();
        // The stop listener fires once the recording has ended. The encoder is then joined before
        // the file size is checked.
        waitFor(() -> stops.get() == 1);
        awaitEncoder();
        // A nonempty file means the second start did record and encode.
        assertTrue(voice.length() > 0);
    }
}
