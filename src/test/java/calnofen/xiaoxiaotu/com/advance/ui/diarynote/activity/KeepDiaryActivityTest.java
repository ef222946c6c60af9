/*
 * Robolectric tests for writing and editing diaries in KeepDiaryActivity. Each test drops the
 * database helper singleton and zeroes the static click guard. The write helper fills the title
 * and body, advances the clock one second and clicks save; waitForStart then polls for a started
 * activity, because the save may report its result only after looper work. The tests check a new
 * diary row and the saved screen it opens, an edit that replaces an existing row and passes its
 * audio on, and two inputs that are refused.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SaveMyDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor.RichEditEditor;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

@RunWith(RobolectricTestRunner.class)
public class KeepDiaryActivityTest {

    @Before
    public void freshDatabase() throws Exception {   // the helper is a singleton: don't reuse an earlier test's database
        DBOpenHelper.destroyInstance();
        // the fast-click guard is static too: forget a click of an earlier test
        Field last = PhoneUtils.class.getDeclaredField("lastClickTime");
        // The field is private, so access must be enabled; null is passed as the target because
        // the field is static.
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private final Context app = RuntimeEnvironment.getApplication();

    private static KeepDiaryActivity write(Intent intent, String title, String body) {
        KeepDiaryActivity screen = Robolectric.buildActivity(KeepDiaryActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.titleEditText)).setText(title);
        RichEditEditor editor = screen.findViewById(R.id.add_diary_body_input);
        // The body goes into the editor's focused EditText, the field the save reads.
        editor.getEditTextFocus().setText(body);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // past PhoneUtils.isFastClick's 800 ms
        screen.findViewById(R.id.ivSave).performClick();
        return screen;
    }

    private static Intent waitForStart(KeepDiaryActivity screen, int tries) throws Exception {
        // peek does not consume, so the loop stops at the first started activity; each try idles
        // the looper and sleeps 20 ms, so 200 tries allow about four seconds.
        for (int i = 0; i < tries && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Consumes and returns the intent, or null if nothing started within the tries.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aWrittenDiaryIsStoredAndShownOnTheSavedScreen() throws Exception {
        KeepDiaryActivity screen = write(new Intent(app, KeepDiaryActivity.class), "Picnic", "by the lake");
        Intent saved = waitForStart(screen, 200);
        assertNotNull(saved);
        assertEquals(SaveMyDiaryActivity.class.getName(), saved.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Exactly one row holds the body, so the save inserted once.
        List<MainNode> rows = new MainStorage(app).selectByContent("by the lake");
        assertEquals(1, rows.size());
        assertEquals("Picnic", ((LocalDiaryNode) rows.get(0)).getTitle());

        // The saved screen is built from the intent the editor started, to check what it shows.
        SaveMyDiaryActivity done = Robolectric.buildActivity(SaveMyDiaryActivity.class, saved).setup().get();
        // not a sync VIP: saved on the phone only, the open-VIP offer is shown
        assertEquals("成功保存到手机", ((TextView) done.findViewById(R.id.first_line)).getText().toString());
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_cpd_not_vip).getVisibility());
    }

    @Test
    public void editingADiaryUpdatesItsRow() throws Exception {
        LocalDiaryNode diary = new LocalDiaryNode();
        diary.setDate_ymd(20240307);
        diary.setTime_hms("09:30:00");
        diary.setTitle("Work");
        diary.setContent("long meeting");
        // Inserted directly and then read back through MainStorage, so the intent carries the
        // stored row as the database returns it.
        assertTrue(new DiaryStorage(app).insert(diary));
        LocalDiaryNode stored = (LocalDiaryNode) new MainStorage(app).selectByContent("long meeting").get(0);
        // The attachment is added only to the in-memory copy and reaches the editor through the
        // object extra.
        stored.getAudioAttachments().add(new Attachment("/sdcard/voice.amr", 2));

        Intent edit = new Intent(app, KeepDiaryActivity.class);   // as SearchScreen opens it
        // start_type true with the diary in object makes the save update this row instead of
        // inserting a new one.
        edit.putExtra("start_type", true);
        edit.putExtra("object", stored);
        KeepDiaryActivity screen = write(edit, "Work", "short meeting");
        Intent saved = waitForStart(screen, 200);
        assertNotNull(saved);
        // the saved screen gets the diary's recording too
        assertNotNull(saved.getSerializableExtra("initialAudio"));
        // The old text is gone and the new text appears once, which proves an update, not a second
        // insert.
        assertTrue(new MainStorage(app).selectByContent("long meeting").isEmpty());
        assertEquals(1, new MainStorage(app).selectByContent("short meeting").size());
    }

    @Test
    public void anEmptyBodyOrATooLongTitleIsNotSaved() throws Exception {
        KeepDiaryActivity empty = write(new Intent(app, KeepDiaryActivity.class), "Title", "");
        // The empty body brings up a dialog and nothing is started.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(waitForStart(empty, 25));

        // This title is 18 characters long, and the test expects it to be rejected.
        KeepDiaryActivity longTitle = write(new Intent(app, KeepDiaryActivity.class), "a title of sixteen", "body");
        assertNull(waitForStart(longTitle, 25));
        assertFalse(longTitle.isFinishing());
        // Neither refused attempt stored its body.
        assertTrue(new MainStorage(app).selectByContent("body").isEmpty());
    }

}
