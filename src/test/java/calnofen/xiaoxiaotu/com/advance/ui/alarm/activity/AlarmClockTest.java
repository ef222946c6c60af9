/*
 * Exercises the alarm clock screens under Robolectric: adding an alarm from the list screen,
 * snoozing a ringing alarm, scheduling a weekly alarm through AlarmTool, and rejecting a voice
 * without data. Results are checked through AlarmStorage, the broadcasts the screens send and the
 * shadow AlarmManager. DBOpenHelper's shared instance is destroyed around every test so that no
 * open helper carries over.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm.AlarmStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.view.datetimepicker.NumberPickerView;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {

    /**
     * Running both before and after each test gives each test a freshly created helper and leaves
     * none behind for the next one.
     */
    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void alarmSetOnTheFormIsStoredAndScheduled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ShowAlarmClockActivity> list = Robolectric.buildActivity(ShowAlarmClockActivity.class).setup();
        // Tapping create must start AddAlarmActivity. The form below is built from that same
        // started intent, so it gets the extras the list screen passed.
        list.get().findViewById(R.id.ivCreate).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddAlarmActivity.class.getName(), add.getComponent().getClassName());

        ActivityController<AddAlarmActivity> form = Robolectric.buildActivity(AddAlarmActivity.class, add).setup();
        AddAlarmActivity activity = form.get();
        ((NumberPickerView) activity.findViewById(R.id.alarmPickerHour)).setValue(7);
        ((NumberPickerView) activity.findViewById(R.id.alarmPickerMinute)).setValue(30);
        ((EditText) activity.findViewById(R.id.alarmAddNote)).setText("wake up");
        // Saving stores the alarm and sends the alarm_action broadcast checked further down.
        activity.findViewById(R.id.alarmSave).performClick();

        ArrayList<AlarmBean> stored = new AlarmStorage(activity).selectByType();
        assertEquals(1, stored.size());
        assertEquals("wake up", stored.get(0).getRemindRemark());
        // 每天重复的闹钟记的是当天的秒数 7:30
        assertEquals(7 * 3600 + 30 * 60, stored.get(0).getRemindTimeStamp());

        // The last broadcast sent is the one that comes from the save.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("calnofen.xiaoxiaotu.com.alarm_action", sent.getAction());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 闹钟由 AlarmReceiver 在后台线程排进 AlarmManager
        // (它先取消再排，所以记下第一次看到的)
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm scheduled = null;
        // Polls up to 1500 times at 20 ms, about 30 seconds, idling the main looper each time so
        // posted work can run. The loop stops as soon as a scheduled alarm is seen.
        for (int i = 0; i < 1500 && (scheduled = shadowOf(alarmManager).getNextScheduledAlarm()) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(scheduled);
        // The activities are torn down explicitly so they do not outlive the test.
        form.destroy();
        list.pause().stop().destroy();
    }

    @Test
    public void snoozingTheRingingAlarmSendsItBackToTheScheduler() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmBean alarm = new AlarmBean();
        alarm.setVoiceName("Fly");
        alarm.setRemindRemark("wake up");
        // NotificationReceiver 到点后这样打开响铃页
        Intent ring = new Intent(app, AlarmClockNoticeActivity.class).putExtra("object", alarm);
        ActivityController<AlarmClockNoticeActivity> notice = Robolectric.buildActivity(AlarmClockNoticeActivity.class, ring).setup();
        // Snooze must send alarm_action_delay carrying the same AlarmBean back, and finish the
        // ringing page.
        notice.get().findViewById(R.id.alarmClockNoticeDelay).performClick();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent delay = broadcasts.get(broadcasts.size() - 1);
        assertEquals("calnofen.xiaoxiaotu.com.alarm_action_delay", delay.getAction());
        assertEquals("wake up", ((AlarmBean) delay.getSerializableExtra("object")).getRemindRemark());
        assertEquals(true, notice.get().isFinishing());
        notice.destroy();
    }

    @Test
    public void aWeeklyAlarmWhoseTimeHasPassedTodayIsScheduledForNextWeek() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        // Seconds since midnight at minute resolution, the unit the stored remind time uses (7:30
        // is 27,000 in the first test).
        int secondsToday = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60;
        AlarmBean alarm = new AlarmBean();
        alarm.setVoiceName("Fly");
        // 每周今天这一天响，时间已过去一小时
        alarm.setRepeatDays(String.valueOf(now.get(Calendar.DAY_OF_WEEK) - 1));
        // One hour before now, clamped at 0 so that a run shortly after midnight stores 0 rather
        // than a negative time.
        alarm.setRemindTimeStamp(Math.max(0, secondsToday - 3600));
        new AlarmStorage(app).insert(alarm);

        // Only this one alarm is stored, so exactly one scheduled alarm is expected afterwards.
        new AlarmTool(app).setAlarms(40);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Today's time is already gone, so the next ring is a week out: the trigger must be more
        // than six days, 518,400,000 ms, after now.
        assertTrue(scheduled.get(0).getTriggerAtMs() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
    }

    @Test
    public void aVoiceWithoutItsDataIsNotUsable() {
        // Cover and audio are set but no data bean is, and that alone makes isUseAble false.
        AlarmResourceBean voice = new AlarmResourceBean();
        voice.setCover("cover.png");
        voice.setAudio("audio.mp3");
        assertFalse(voice.isUseAble());
    }
}
