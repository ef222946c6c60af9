/*
 * Covers memorial days in two ways. The first test goes from the list's create button to the add
 * form and checks that the content and today's date are stored. The second test checks
 * MemoryDayHelper.getDistanceDay for days that do not repeat, repeat weekly and repeat yearly.
 * memory() builds nodes whose dates are offset from today, so the expected distances do not depend
 * on when the test runs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MemorialDayStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

@RunWith(RobolectricTestRunner.class)
public class MemoryDayTest {

    /**
     * Running destroyInstance both before and after each test keeps the shared database from
     * leaking between tests.
     */
    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void memoryWrittenOnTheFormIsStored() {
        ActivityController<MemoryActivity> list = Robolectric.buildActivity(MemoryActivity.class).setup();
        list.get().findViewById(R.id.ivCreate).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        // The create button must open the add form, and the form is then built from that exact
        // intent.
        assertEquals(AddMemoryActivity.class.getName(), add.getComponent().getClassName());

        ActivityController<AddMemoryActivity> form = Robolectric.buildActivity(AddMemoryActivity.class, add).setup();
        AddMemoryActivity activity = form.get();
        ((EditText) activity.findViewById(R.id.add_memory_content_tv)).setText("first day");
        activity.findViewById(R.id.tvDate).performClick();
        // The date dialog is confirmed without changes, and the checks below expect its preset to
        // be today.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        activity.findViewById(R.id.add_memory_post).performClick();
        // Runs pending main-looper tasks after the post click, before the database is read.
        ShadowLooper.idleMainLooper();

        ArrayList<MemorialDayNode> stored = new MemorialDayStorage(activity).selectByType();
        assertEquals(1, stored.size());
        assertEquals("first day", stored.get(0).getContent());
        // The stored date must match CalendarUtil's today in the same format.
        assertEquals(CalendarUtil.getNowDate(), stored.get(0).getDate_ymd());
        assertEquals(true, activity.isFinishing());
        form.destroy();
        // The list screen goes through pause and stop before destroy.
        list.pause().stop().destroy();
    }

    private static MemorialDayNode memory(int daysFromToday, int yearsFromToday, int repeat) {
        // Calendar.add shifts by days and then years and rolls across month and year ends, so
        // every offset gives a valid date. Only the date and the repeat value are set.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.add(Calendar.YEAR, yearsFromToday);
        MemorialDayNode node = new MemorialDayNode();
        node.setDate_ymd(CalendarUtil.getDate(c));
        node.setRepeat(repeat);
        return node;
    }

    @Test
    public void distanceCountsDownToTheNextRepeat() {
        // 不重复：还没到的日子是负数，过了的是正数
        assertEquals(-10, MemoryDayHelper.getDistanceDay(memory(10, 0, 0), false));
        assertEquals(12, MemoryDayHelper.getDistanceDay(memory(-12, 0, 0), false));
        assertEquals(0, MemoryDayHelper.getDistanceDay(memory(0, 0, 0), false));
        // 每周：开始后第 10 天，再过 4 天是下一次
        assertEquals(-4, MemoryDayHelper.getDistanceDay(memory(-10, 0, 2), false));
        // 14 days ago is exactly two weeks, 14 mod 7 = 0, so today is a repeat and the distance is
        // 0.
        assertEquals(0, MemoryDayHelper.getDistanceDay(memory(-14, 0, 2), false));
        // 每年：三天后是周年；今天是周年则为 0
        assertEquals(-3, MemoryDayHelper.getDistanceDay(memory(3, -2, 4), false));
        assertEquals(0, MemoryDayHelper.getDistanceDay(memory(0, -1, 4), false));
        // 每年但第一次还没到：照常倒数
        assertEquals(-20, MemoryDayHelper.getDistanceDay(memory(20, 0, 4), false));
    }
}
