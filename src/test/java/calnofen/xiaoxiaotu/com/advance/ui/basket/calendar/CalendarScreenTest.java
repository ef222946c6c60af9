/*
 * Checks the calendar screen against the account book database. With no records, the header shows
 * the current year and month and the selected-day list is hidden. After an expense dated today is
 * inserted, a newly built screen lists it under the calendar. A second test runs under a German
 * locale and checks that the day's spending total is formatted with a decimal comma. The
 * DBOpenHelper singleton is destroyed around each test, so inserts never carry over.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {

    /**
     * Before and after each test the shared database instance is dropped, so neither test sees the
     * other's expense.
     */
    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void todaysRecordsAreListedUnderTheCalendar() {
        ActivityController<CalendarScreen> empty = Robolectric.buildActivity(CalendarScreen.class).setup();
        // Idling lets work the screen posted during setup finish before the header is read.
        ShadowLooper.idleMainLooper();
        // the header names the shown month with its year
        Calendar now = Calendar.getInstance();
        // MONTH is zero-based, so a MONTH of 2 is shown as 3月 after the year and 年.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) empty.get().findViewById(R.id.calendar_tv)).getText().toString());
        // With no records, the day list is GONE rather than shown empty.
        assertEquals(View.GONE, empty.get().findViewById(R.id.selected_day_recycler_view).getVisibility());
        // The empty screen is torn down first, so the second screen is built only after the
        // insert.
        empty.pause().stop().destroy();

        AccountBookNode expense = new AccountBookNode();
        expense.setPrice(9.5f);
        expense.setNumber(1);
        expense.setDate_ymd(CalendarUtil.getNowDate());
        expense.setTime_hms(CalendarUtil.getNowTime());
        expense.setType("");
        new AccountBookStorage(RuntimeEnvironment.getApplication()).insert(expense);

        ActivityController<CalendarScreen> controller = Robolectric.buildActivity(CalendarScreen.class).setup();
        RecyclerView day = (RecyclerView) controller.get().findViewById(R.id.selected_day_recycler_view);
        assertEquals(View.VISIBLE, day.getVisibility());
        // One item: the single expense inserted for today.
        assertEquals(1, day.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "de-rDE")   // a device whose numbers use a decimal comma
    public void aDaysAccountRecordIsSummedOnADeviceWithADecimalComma() {
        AccountBookNode expense = new AccountBookNode();
        expense.setPrice(9.5f);
        expense.setNumber(2);
        expense.setDate_ymd(CalendarUtil.getNowDate());
        expense.setTime_hms(CalendarUtil.getNowTime());
        expense.setType("");
        new AccountBookStorage(RuntimeEnvironment.getApplication()).insert(expense);

        ActivityController<CalendarScreen> controller = Robolectric.buildActivity(CalendarScreen.class).setup();
        ShadowLooper.idleMainLooper();
        TextView spent = (TextView) controller.get().findViewById(R.id.homeMoneyPayTotalTv);
        // 9.5 × 2 = 19, shown with two decimals under this locale as "19,00". endsWith lets any
        // label or currency prefix come before it.
        assertTrue(spent.getText().toString().endsWith("19,00"));
        controller.pause().stop().destroy();
    }
}
