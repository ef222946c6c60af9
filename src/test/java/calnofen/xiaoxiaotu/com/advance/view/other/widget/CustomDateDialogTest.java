/*
 * Turns the year, month and day WheelViews of a CustomDateDialog shown in a Robolectric activity,
 * then presses OK. Each confirmed date is collected as a yyyyMMdd integer through the
 * DialogDateListener. When the year or month changes, the day must clamp to the new month's
 * length. With setLimit(true), a day chosen first must stay once the month turns to one that has
 * it.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

/** The date picker the record screens open: the day follows the month length as the wheels turn. */
@RunWith(RobolectricTestRunner.class)
public class CustomDateDialogTest {

    @Test
    public void leapDayFallsBackToThe28thInAnOtherYearAndTheThirtyFirstToTheThirtiethInAShortMonth() {
        // A plain activity, created, started and resumed, only to give the dialog a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each OK press appends one date, so the final assertion also checks how many presses were
        // reported and in what order.
        final List<Integer> picked = new ArrayList<>();
        CustomDateDialog dialog = new CustomDateDialog(activity).setDefaultDate(20240229)
                .setDialogInterfaceDateListener(new DialogListener.DialogDateListener() {
                    @Override
                    public void onPositiveListener(DatePicker datePicker, int where) {
                        // Reads the DatePicker handed back, so the assertion checks what the
                        // dialog reports rather than the wheels themselves.
                        picked.add(CalendarUtil.getDate(datePicker));
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                });
        dialog.show();
        // The dialog shown last, in which the wheels and the OK button are found by id.
        Dialog shown = ShadowDialog.getLatestDialog();
        ((WheelView) shown.findViewById(R.id.time_year)).setCurrentItem(2023 - 1900);
        // The year wheel counts from 1900, so item 123 chose 2023. That year has no February 29,
        // so OK should report 20230228.
        shown.findViewById(R.id.dialog_ok).performClick();

        // The same dialog and listener are reused with a new default. Month items count from 0, so
        // item 3 is a 30-day month, and day 31 should clamp to 20240430.
        dialog.setDefaultDate(20240331).show();
        shown = ShadowDialog.getLatestDialog();
        ((WheelView) shown.findViewById(R.id.time_month)).setCurrentItem(3);   // April
        shown.findViewById(R.id.dialog_ok).performClick();

        assertEquals("[20230228, 20240430]", picked.toString());
    }

    @Test
    public void withTheLimitOnTheChosenDayStaysWhenTheMonthTurnsToALeapFebruary() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        // setLimit(true) is the mode under test, starting from January 15, 2024.
        new CustomDateDialog(activity).setDefaultDate(20240115).setLimit(true)
                .setDialogInterfaceDateListener(new DialogListener.DialogDateListener() {
                    @Override
                    public void onPositiveListener(DatePicker datePicker, int where) {
                        picked.add(CalendarUtil.getDate(datePicker));
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                }).show();
        // The day is turned while January is still shown, with day items counting from 0, and only
        // then the month. 2024 is a leap year, so the 29th must be kept.
        Dialog shown = ShadowDialog.getLatestDialog();
        ((WheelView) shown.findViewById(R.id.time_day)).setCurrentItem(28);     // the 29th
        ((WheelView) shown.findViewById(R.id.time_month)).setCurrentItem(1);    // February
        shown.findViewById(R.id.dialog_ok).performClick();

        // A day clamped to 28 during the month change would show up here as 20240228.
        assertEquals("[20240229]", picked.toString());
    }
}
