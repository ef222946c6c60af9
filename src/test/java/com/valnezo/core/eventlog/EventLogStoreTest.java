/*
 * Tests EventLogStore's read cursor and EventUploader's busy flag under Robolectric. The first
 * test appends an event, reads it through a LogCursor and commits it. It then appends another and
 * expects only the new one to be pending and readable. The other two tests run scheduleUpload on
 * the background handler's looper, once with no events and once with an event that is not JSON,
 * and expect `uploading` to be false afterwards. Each test calls LocalStore.init itself before any
 * store or uploader is used.
 */
package com.valnezo.core.eventlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.preference.LocalStore;
import com.valnezo.sdk.codec.gif.GifUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLogStoreTest {

    @Test
    public void eventsLoggedAfterAnUploadOfTheWholeFileAreUploadedNext() {
        LocalStore.init(RuntimeEnvironment.getApplication());
        EventLogStore store = new EventLogStore(RuntimeEnvironment.getApplication());
        store.append(new GifUtil("app", "open", "{\"event\":\"first\"}"));

        // The upload reads to the end of the file being written and commits what it sent.
        EventLogStore.LogCursor cursor = new EventLogStore.LogCursor(store);
        // LINES_PER_FILE is the read limit, so a single call can return as many lines as one file
        // holds; here there is only one.
        List<GifUtil> sent = cursor.readEvents(EventLogStore.LINES_PER_FILE);
        assertEquals(1, sent.size());
        // The commit names the same two strings that the event was built with.
        cursor.commitEvents(sent, "app", "open");

        store.append(new GifUtil("app", "open", "{\"event\":\"second\"}"));
        // A count of 1 shows that the committed first event is not counted again.
        assertEquals(1, store.getPendingCount());
        List<GifUtil> next = new EventLogStore.LogCursor(store).readEvents(EventLogStore.LINES_PER_FILE);
        assertEquals(1, next.size());
        // getSuffix returns the third constructor argument, so this identifies the second event.
        assertEquals("{\"event\":\"second\"}", next.get(0).getSuffix());
    }

    @Test
    public void anUploadWithNoEventsToReadLetsALaterUploadRun() {
        LocalStore.init(RuntimeEnvironment.getApplication());
        EventUploader.instance.initialize(RuntimeEnvironment.getApplication());

        // Nothing was ever uploaded, so a day has passed; no event is waiting.
        EventUploader.instance.scheduleUpload(new EventUploader.UploadConfig("app", "key"));
        // idle runs every task queued on the background looper, so the upload has ended before the
        // flag is read.
        shadowOf(BackgroundThreads.backgroundHandler.getLooper()).idle();

        // A true value here would mean the run ended without clearing the flag that a later upload
        // checks.
        assertFalse(EventUploader.instance.uploading.get());
    }

    @Test
    public void anUploadStoppedByAnEventThatIsNotJsonLetsALaterUploadRun() {
        LocalStore.init(RuntimeEnvironment.getApplication());
        EventUploader.instance.initialize(RuntimeEnvironment.getApplication());
        // The event's last field is plain text rather than JSON, which is the case this upload
        // stops on.
        EventUploader.instance.persistItem(new GifUtil("app", "open", "not json"));

        EventUploader.instance.scheduleUpload(new EventUploader.UploadConfig("app", "key"));
        shadowOf(BackgroundThreads.backgroundHandler.getLooper()).idle();

        assertFalse(EventUploader.instance.uploading.get());
    }
}
