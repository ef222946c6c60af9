/*
 * Checks that a reminder picked in the date-time dialog of NoteFastInputView is stored on the
 * NoteNode as epoch seconds. The test opens the dialog with setRemindDate, sets the pickers,
 * presses OK, and compares the result with the same instant parsed in the default time zone.
 */
package calnofen.xiaoxiaotu.com.advance.view.basket.note;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;

@RunWith(RobolectricTestRunner.class)
public class NoteFastInputViewTest {

    @Test
    public void reminderPickedIn2040IsKeptAsItsEpochSeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoteFastInputView view = new NoteFastInputView(activity);
        NoteNode note = new NoteNode();
        // Binds the note the view writes the chosen reminder into.
        view.setNode(note, false);

        // 便签的提醒：在日期时间对话框里选 2040-01-01 08:00 并确定
        view.setRemindDate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_time_dialog_date)).updateDate(2040, 0, 1);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.date_time_dialog_time);
        time.setCurrentHour(8);
        time.setCurrentMinute(0);
        dialog.findViewById(R.id.date_time_dialog_ok).performClick();

        // The parse uses the default time zone, as the pickers do, and dividing by 1000 gives
        // seconds. 2040-01-01 is about 2.21 billion seconds after 1970, above Integer.MAX_VALUE
        // (2147483647), so the value only survives if it is kept as a long.
        long expected = new SimpleDateFormat("yyyyMMdd HH:mm:ss").parse("20400101 08:00:00").getTime() / 1000;
        assertEquals(expected, note.getRemindDate());
    }
}
