/*
 * Covers the period tracker from several sides: first-time setup saving a start day and an end
 * day, the date dialog refusing a future start, statistics with no records, keeping the second
 * reminder's setting, and the cycle arithmetic in CalendarMensesController and MensesSettingNode.
 * Before and after each test, the shared database helper and MensesActivity's static setting and
 * list are cleared, so one test's data cannot reach the next through those statics. UI tests click
 * real views and confirm dialogs through ShadowDialog's latest dialog, while the pure tests build
 * records with the day helper.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.MENSES_TYPE;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MensesTest {

    @Before
    @After
    public void closeDatabase() {
        // Dropping the shared helper means no connection opened in one test is reused by the next.
        DBOpenHelper.destroyInstance();
        // 进程里缓存的设置（新进程时为空）
        MensesActivity.mensesSettingNode = null;
        MensesActivity.listNodes = null;
    }

    @Test
    public void periodStartedTodayIsSavedAndShownAsDayOneOnTheCalendar() {
        ActivityController<MensesInitActivity> init = Robolectric.buildActivity(MensesInitActivity.class).setup();
        MensesInitActivity activity = init.get();
        // Opens the start date dialog, whose confirm button picks today.
        activity.findViewById(R.id.plugins_menses_btn_startdate).performClick();
        // 日期对话框默认今天
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Finishing saves the setup and must start MensesActivity.
        activity.findViewById(R.id.plugins_menses_finish_bth).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MensesActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<MensesNode> stored = new MensesStorage(activity).selectAll();
        // 开始日和按默认 6 天经期算出的结束日
        assertEquals(2, stored.size());
        // The order of the two rows is not fixed, so the earlier of the two dates is taken as the
        // start, and it must equal today's date value.
        assertEquals(CalendarUtil.getNowDate(), Math.min(stored.get(0).getYmd(), stored.get(1).getYmd()));

        ActivityController<MensesActivity> main = Robolectric.buildActivity(MensesActivity.class, next).setup();
        // A period that started today makes today day 1 of the count.
        assertEquals("1", ((TextView) main.get().findViewById(R.id.tvMensesDays)).getText().toString());

        // 日历上今天是经期开始日，"大姨妈来了"开关是打开的
        main.get().findViewById(R.id.layoutMensesClick).performClick();
        // Tapping the period area starts the calendar screen, and that intent is reused to build
        // it.
        Intent calendarIntent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<MensesCalendarActivity> calendar = Robolectric.buildActivity(MensesCalendarActivity.class, calendarIntent).setup();
        // Idling the looper lets work the calendar posts during creation run before the switch is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) calendar.get().findViewById(R.id.switchButton)).isChecked());
        calendar.pause().stop().destroy();
        main.pause().stop().destroy();
        init.destroy();
    }

    @Test
    public void aRefusedFutureStartLeavesTheShownStartAndTheEndOnTheLastGoodPick() {
        Calendar now = Calendar.getInstance();
        // 12 月 31 日这一年已没有往后的日子可选
        Assume.assumeFalse(now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31);
        ActivityController<MensesInitActivity> init = Robolectric.buildActivity(MensesInitActivity.class).setup();
        MensesInitActivity activity = init.get();
        TextView start = activity.findViewById(R.id.plugins_menses_btn_period_start_text);
        activity.findViewById(R.id.plugins_menses_btn_startdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // This is the start text after a good pick of today; the refused pick later must leave it
        // unchanged.
        String today = start.getText().toString();

        // 先退到去年 12 月 31 日，再把年份拨回今年：今年 12 月 31 日还没到，确定时被拒
        activity.findViewById(R.id.plugins_menses_btn_startdate).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        WheelView year = dates.findViewById(R.id.time_year);
        // The wheel index is the year minus 1900, so thisYear - 1 is last year. Month 11 and day
        // 30 are December and the 31st counted from 0; for example 2026 gives year index 126.
        int thisYear = now.get(Calendar.YEAR) - 1900;
        year.setCurrentItem(thisYear - 1);
        ((WheelView) dates.findViewById(R.id.time_month)).setCurrentItem(11);
        ((WheelView) dates.findViewById(R.id.time_day)).setCurrentItem(30);
        // Setting the year last moves an already valid past date onto December 31 of this year,
        // which is still ahead because the assumption above rules out today being that day.
        year.setCurrentItem(thisYear);
        dates.findViewById(R.id.dialog_ok).performClick();
        assertEquals(today, start.getText().toString());

        // 再确认经期天数（默认 6 天）后保存：结束日从今天算起
        activity.findViewById(R.id.plugins_menses_btn_period_sp).performClick();
        // Confirming the length dialog without changes keeps the default of 6 days.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        activity.findViewById(R.id.plugins_menses_finish_bth).performClick();
        ArrayList<MensesNode> stored = new MensesStorage(activity).selectAll();
        assertEquals(2, stored.size());
        // End day is start + 5, since six days count the start itself: a start on the 10th ends on
        // the 15th.
        now.add(Calendar.DAY_OF_MONTH, 5);
        // The later of the two stored dates is the end day.
        assertEquals(CalendarUtil.getDate(now), Math.max(stored.get(0).getYmd(), stored.get(1).getYmd()));
        init.destroy();
    }

    @Test
    public void statisticsWithoutRecordsCanSwitchYears() {
        ActivityController<MensesStatisticsActivity> controller =
                Robolectric.buildActivity(MensesStatisticsActivity.class).setup();
        // Stepping a year back and then forward with no records must not throw; the test asserts
        // nothing beyond getting through both clicks.
        controller.get().findViewById(R.id.plugins_menses_statictis_btn_permon).performClick();
        controller.get().findViewById(R.id.plugins_menses_statictis_btn_nextmon).performClick();
        controller.pause().stop().destroy();
    }

    @Test
    public void secondReminderConfirmedWithoutChangeKeepsItsDays() {
        MensesSettingNode setting = new MensesSettingNode(28, 5);
        // Confirming the days dialog without changes must write exactly this string back.
        setting.setWarn2("3:8:0");
        new MensesSettingStorage(RuntimeEnvironment.getApplication()).insert(setting);

        ActivityController<MensesRemindSettingActivity> controller =
                Robolectric.buildActivity(MensesRemindSettingActivity.class).setup();
        MensesRemindSettingActivity activity = controller.get();
        activity.findViewById(R.id.plugins_menses_setting_warn_2_days_sp).performClick();
        // 不改动，直接确定后保存
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        activity.findViewById(R.id.ivSave).performClick();
        // The looper is idled before the setting is read back, so anything the save posted has
        // run.
        ShadowLooper.idleMainLooper();

        assertEquals("3:8:0", new MensesSettingStorage(activity).selectMensesSetting().getWarn2());
        controller.destroy();
    }

    /**
     * Builds a record for one yyyyMMdd day, with both date fields set to the same value.
     */
    private static MensesNode day(int ymd) {
        MensesNode node = new MensesNode();
        node.setYmd(ymd);
        node.setDate_ymd(ymd);
        return node;
    }

    @Test
    public void cycleDaysFollowTheRecordedPeriodAndRepeatEveryCycle() {
        // A 28-day cycle whose one recorded period runs from 20260301 to 20260305, also given as
        // two day records.
        MensesSettingNode setting = new MensesSettingNode(28, 5);
        ArrayList<ArrayList<Integer>> periods = new ArrayList<>();
        periods.add(new ArrayList<>(Arrays.asList(20260301, 20260305)));
        setting.setMenses(periods);
        List<MensesNode> nodes = new ArrayList<>(Arrays.asList(day(20260301), day(20260305)));
        CalendarMensesController controller = new CalendarMensesController(nodes, setting);

        assertEquals(MENSES_TYPE.PERIOD_START, controller.getForecastMenseType(CalendarUtil.getDate(20260301)));
        assertEquals(MENSES_TYPE.PERIOD, controller.getForecastMenseType(CalendarUtil.getDate(20260303)));
        // Read right after the query for day 3 of the period, counting 20260301 as day 1.
        assertEquals(3, controller.getMensesDays());
        assertEquals(MENSES_TYPE.PERIOD_END, controller.getForecastMenseType(CalendarUtil.getDate(20260305)));
        // The fertility phases follow the recorded period: low before on the 8th, high before on
        // the 11th, ovulation on the 15th and low after on the 21st.
        assertEquals(MENSES_TYPE.LOW_FERTILITY_BEFORE, controller.getForecastMenseType(CalendarUtil.getDate(20260308)));
        assertEquals(MENSES_TYPE.HIGH_FERTILITY_BEFORE, controller.getForecastMenseType(CalendarUtil.getDate(20260311)));
        // 排卵日：下次月经前 14 天
        assertEquals(MENSES_TYPE.OVIPOSIT, controller.getForecastMenseType(CalendarUtil.getDate(20260315)));
        // The 21st is past ovulation and before the next start, so it is in the low phase after.
        assertEquals(MENSES_TYPE.LOW_FERTILITY_AFTER, controller.getForecastMenseType(CalendarUtil.getDate(20260321)));
        // 下一个周期从第 28 天开始，跨月也一样；之前的日子按周期倒推
        assertEquals(MENSES_TYPE.PERIOD_START, controller.getForecastMenseType(CalendarUtil.getDate(20260329)));
        // Counting back one 28-day cycle from 20260301 puts the previous start 28 days earlier,
        // and 20260226 then lies in the same late phase as the 26th of the following cycle.
        assertEquals(MENSES_TYPE.LOW_FERTILITY_AFTER, controller.getForecastMenseType(CalendarUtil.getDate(20260226)));
        // From 20260303, the next start at 20260329 is 26 days away.
        assertEquals(26, controller.getNextMense(CalendarUtil.getDate(20260303)));
    }

    @Test
    public void aSettingWrittenByToJsonReadsBackItsLastStartAndPeriods() {
        MensesSettingNode setting = new MensesSettingNode(28, 5);
        setting.setMenseStart(20260301);
        setting.setMenseStartLast(20260201);
        ArrayList<ArrayList<Integer>> periods = new ArrayList<>();
        periods.add(new ArrayList<>(Arrays.asList(20260301, 20260305)));
        setting.setMenses(periods);

        // Rebuilding from toJson must keep the previous start and the period list, compared as
        // equal lists of lists.
        MensesSettingNode read = new MensesSettingNode(setting.toJson());
        assertEquals(20260201, read.getMenseStartLast());
        assertEquals(periods, read.getMenses());
    }
}
