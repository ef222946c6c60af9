/*
 * Checks that CustomDateTimeDialog sets its date and time pickers from an integer yyyyMMdd date
 * and a colon-separated time string, and passes both pickers to the listener when OK is clicked.
 * Cancel calls the negative callback instead. Each callback appends one formatted entry to a
 * shared list, so the final assertion checks both the values and the order of the three clicks.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;

@RunWith(RobolectricTestRunner.class)
public class CustomDateTimeDialogTest {

    @Test
    public void defaultsAreReadFromYyyyMMddAndHhMmSsAndHandedBackOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        DialogListener.DialogDateTimeListener listener = new DialogListener.DialogDateTimeListener() {
            @Override
            public void onPositiveListener(DatePicker dp, TimePicker tp) {
                // DatePicker counts months from zero, hence the +1. Minutes print without padding,
                // so 21:07:30 becomes 21:7, and seconds are never checked.
                picked.add(dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth()
                        + " " + tp.getCurrentHour() + ":" + tp.getCurrentMinute());
            }

            @Override
            public void onNegativeListener() {
                picked.add("cancel");
            }
        };

        CustomDateTimeDialog dialog = new CustomDateTimeDialog(activity)
                .setDefaultDate(20240305).setDefaultTime("21:07:30").setDialogDateTimeListener(listener);
        dialog.show();
        dialog.findViewById(R.id.date_time_dialog_ok).performClick();

        CustomDateTimeDialog other = new CustomDateTimeDialog(activity)
                .setDefaultDate(20191231).setDefaultTime("8:05").setDialogDateTimeListener(listener);
        other.show();
        other.findViewById(R.id.date_time_dialog_ok).performClick();
        // This dialog is never shown; its cancel button is reached through findViewById alone.
        new CustomDateTimeDialog(activity).setDialogDateTimeListener(listener).findViewById(R.id.date_time_dialog_cancel).performClick();

        assertEquals("[2024-3-5 21:7, 2019-12-31 8:5, cancel]", picked.toString());
    }
}
