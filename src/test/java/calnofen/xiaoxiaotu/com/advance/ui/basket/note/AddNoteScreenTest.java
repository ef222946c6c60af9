/*
 * Drives the note editor through its entry paths: a new note, a stored note opened with start_type
 * 1 and then edited, a stored note only viewed while a draft is pending, and the reminder shortcut
 * opened with fastType. Every save goes through tapSave, which requires the save button to be
 * visible, clicks it and idles the main looper. Only after that is NoteStorage read back. The
 * shared database helper is destroyed before and after each test.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;

@RunWith(RobolectricTestRunner.class)
public class AddNoteScreenTest {

    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void noteTypedAndSavedIsStored() {
        // 桌面小部件"便签"打开的编辑页
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddNoteScreen.class);
        ActivityController<AddNoteScreen> controller = Robolectric.buildActivity(AddNoteScreen.class, open).setup();
        AddNoteScreen screen = controller.get();
        ((EditText) screen.findViewById(R.id.addnote_input)).setText("buy milk");
        tapSave(screen);

        ArrayList<NoteNode> stored = new NoteStorage(screen).selectAll();
        assertEquals(1, stored.size());
        assertEquals("buy milk", stored.get(0).getContent());
        // A successful save finishes the editor.
        assertTrue(screen.isFinishing());
        controller.destroy();

        // 打开已存的便签，点"编辑"改写后保存
        Intent view = new Intent(RuntimeEnvironment.getApplication(), AddNoteScreen.class)
                .putExtra("start_type", 1).putExtra("object", stored.get(0));
        // The stored node itself is passed back in, so saving must update that row instead of
        // adding a new one, and the count stays at 1.
        controller = Robolectric.buildActivity(AddNoteScreen.class, view).setup();
        screen = controller.get();
        screen.findViewById(R.id.add_note_edit).performClick();
        ((EditText) screen.findViewById(R.id.addnote_input)).setText("buy milk and bread");
        tapSave(screen);

        stored = new NoteStorage(screen).selectAll();
        assertEquals(1, stored.size());
        assertEquals("buy milk and bread", stored.get(0).getContent());
        assertTrue(screen.isFinishing());
        controller.destroy();
    }

    @Test
    public void viewingAStoredNoteKeepsTheUnfinishedDraft() {
        NoteNode note = new NoteNode();
        note.setContent("buy milk");
        // Date and time are given explicitly; the note only needs to exist so that it can be
        // opened.
        note.setDate_ymd(20240315);
        note.setTime_hms("12:00:00");
        new NoteStorage(RuntimeEnvironment.getApplication()).insert(note);
        // Read back from storage, so the node handed to the editor is the stored row rather than
        // the one built above.
        NoteNode stored = new NoteStorage(RuntimeEnvironment.getApplication()).selectAll().get(0);

        // 新写一条便签写到一半，应用被关掉
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddNoteScreen.class);
        ActivityController<AddNoteScreen> controller = Robolectric.buildActivity(AddNoteScreen.class, open).setup();
        ((EditText) controller.get().findViewById(R.id.addnote_input)).setText("call mum");
        // Tearing down the whole lifecycle with text still in the box leaves the unfinished draft.
        controller.pause().stop().destroy();

        // 只是打开已存的便签看一眼
        Intent view = new Intent(RuntimeEnvironment.getApplication(), AddNoteScreen.class)
                .putExtra("start_type", 1).putExtra("object", stored);
        // Opening and closing the stored note without editing must not touch that draft.
        Robolectric.buildActivity(AddNoteScreen.class, view).setup().pause().stop().destroy();

        // 再新建便签时接着写的还是那份草稿
        controller = Robolectric.buildActivity(AddNoteScreen.class, open).setup();
        // The next new editor has to come up with the draft text restored.
        assertEquals("call mum", ((EditText) controller.get().findViewById(R.id.addnote_input)).getText().toString());
        controller.destroy();
    }

    @Test
    public void reminderPickedIn2040IsStoredAsItsEpochSeconds() throws Exception {
        // 便签列表的"提醒"快捷入口：打开编辑页就弹出日期时间对话框
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddNoteScreen.class)
                .putExtra("fastType", ShowNoteScreen.FAST_INPUT_TYPE.REMIND_DATE.ordinal());
        // fastType carries the ordinal of REMIND_DATE, so the date-time dialog is already the
        // latest dialog once setup returns.
        ActivityController<AddNoteScreen> controller = Robolectric.buildActivity(AddNoteScreen.class, open).setup();
        AddNoteScreen screen = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_time_dialog_date)).updateDate(2040, 0, 1);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.date_time_dialog_time);
        time.setCurrentHour(8);
        time.setCurrentMinute(0);
        dialog.findViewById(R.id.date_time_dialog_ok).performClick();
        ((EditText) screen.findViewById(R.id.addnote_input)).setText("renew passport");
        tapSave(screen);

        // Parsed in the JVM's default time zone and divided by 1000, giving epoch seconds like the
        // stored remind date.
        long expected = new SimpleDateFormat("yyyyMMdd HH:mm:ss").parse("20400101 08:00:00").getTime() / 1000;
        assertEquals(expected, new NoteStorage(screen).selectAll().get(0).getRemindDate());
        controller.destroy();
    }

    /**
     * Asserting isShown first makes a hidden save button fail with a clear message instead of a
     * click going to a view that cannot be seen.
     */
    private static void tapSave(AddNoteScreen screen) {
        View save = screen.findViewById(R.id.save);
        assertTrue("the save button is on the screen", save.isShown());
        save.performClick();
        // Runs anything the click posted to the main looper, so the storage and finishing checks
        // see the results of the save.
        ShadowLooper.idleMainLooper();
    }
}
