/*
 * Drives the reminder receivers through Robolectric's shadow alarm and notification managers, then
 * follows each scheduled PendingIntent by hand. Each test first sets up a reminder, through SPUtil
 * settings, RegistAlarm calls or a note in MainStorage. It then triggers registration with a boot
 * broadcast, a direct RegistAlarm call or the app-wide alarm broadcast. The test finds the
 * resulting alarm by its intent action, replays the saved intent into the receiver, and walks the
 * notification's content intent through InnerNotificationActivity to the screen it finally starts.
 * The alarms helper is the shared lookup, and all tests read the same application's managers
 * through the fields.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.weex.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.notification.InnerNotificationActivity;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    /**
     * The application Robolectric creates for the test. Both managers below come from it, and
     * every receiver call is given app as its context, so what the receivers schedule and post
     * lands in the same shadows the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Returns the scheduled alarms whose PendingIntent carries the given action, in the shadow's
     * order. Matching by action keeps alarms for other reminders out of the counts, and an empty
     * list means nothing with that action is scheduled, which the cancel and close tests rely on.
     */
    private List<ScheduledAlarm> alarms(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Calling equals on the argument rather than on the saved action means an alarm whose
            // intent has no action is skipped instead of throwing.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found.add(alarm);
            }
        }
        return found;
    }

    @Test
    public void bootRegistersTheDailyAndLoginRemindersAndTheDailyOneOpensANewDiary() {
        // These are the keys the boot path reads back, so 21:30 must reappear as the trigger's
        // hour and minute.
        SPUtil.put(app, "daily_remind_hour", 21);
        SPUtil.put(app, "daily_remind_minute", 30);
        new MBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ScheduledAlarm> daily = alarms(MAlarmReceiver.DAILY_REMIND_RECEIVER);
        assertEquals(1, daily.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.get(0).triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Whether 21:30 today has already passed or not when the test runs, the registered trigger
        // must lie in the future.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.get(0).interval);
        List<ScheduledAlarm> login = alarms(MAlarmReceiver.LOGIN_REMIND_RECEIVER);
        assertEquals(1, login.size());
        // The login reminder repeats every three days: 3 × 86,400,000 ms = 259,200,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 3, login.get(0).interval);

        // the alarm fires: a notification whose tap leads through InnerNotificationActivity to the diary editor
        Intent fired = shadowOf(daily.get(0).operation).getSavedIntent();
        // Replaying the saved intent stands in for the alarm going off; the daily reminder is then
        // read back under notification id 1.
        new MAlarmReceiver().onReceive(app, fired);
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // The text may be any entry of write_diary_notice, so the test accepts any of them rather
        // than one fixed string.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.write_diary_notice))
                .contains(shadowOf(notification).getContentText().toString()));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(InnerNotificationActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // setup() runs the trampoline activity through its lifecycle, so the intent it starts can
        // be read back as the next started activity.
        InnerNotificationActivity inner = Robolectric.buildActivity(InnerNotificationActivity.class, tap).setup().get();
        Intent next = shadowOf(inner).getNextStartedActivity();
        // The diary editor is reached through a pinksns URI, and the package manager has to
        // resolve that URI to KeepDiaryActivity.
        assertEquals(Uri.parse("pinksns://app/diary/create"), next.getData());
        assertEquals(KeepDiaryActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void aDailyReminderSetInTheMidnightHourIsRegisteredAtThatHour() {
        // Hour 0 is the edge case here: 0:30 must come back as hour 0 and minute 30 on the
        // trigger.
        SPUtil.put(app, "daily_remind_hour", 0);
        SPUtil.put(app, "daily_remind_minute", 30);
        new MBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms(MAlarmReceiver.DAILY_REMIND_RECEIVER).get(0).triggerAtTime);
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void turningTheDailyReminderOffCancelsTheRegisteredAlarm() {
        RegistAlarm registAlarm = new RegistAlarm();
        // Registers the daily alarm directly first, so the boot path has something to cancel.
        registAlarm.registDailyRemind(app, MAlarmReceiver.DAILY_REMIND_RECEIVER, registAlarm.getCalendar(app, 0));
        assertEquals(1, alarms(MAlarmReceiver.DAILY_REMIND_RECEIVER).size());

        // With daily_remind_bool false, the boot receiver must leave no alarm with the daily
        // action; re-registering it would fail the count below.
        SPUtil.put(app, "daily_remind_bool", false);
        new MBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(0, alarms(MAlarmReceiver.DAILY_REMIND_RECEIVER).size());
    }

    @Test
    public void aPinkReminderFiresOnceInTenMinutesAndCanBeClosed() {
        // The bean's id, time, text and link are each read back later, from the alarm, the
        // notification, the tap target or the close call.
        AlarmBean bean = new AlarmBean();
        bean.setId(7);
        // One minute ahead. The alarm's triggerAtTime must equal this value exactly, so the time
        // passes through unchanged.
        bean.setTime(System.currentTimeMillis() + 60000);
        bean.setContent("drink water");
        bean.setAction("pinksns://basket/alarmClockList");
        RegistAlarm registAlarm = new RegistAlarm();
        registAlarm.openPinkRemind(app, bean);
        List<ScheduledAlarm> pink = alarms(MAlarmReceiver.PINK_REMIND_RECEIVER);
        assertEquals(1, pink.size());
        assertEquals(bean.getTime(), pink.get(0).triggerAtTime);

        Intent fired = shadowOf(pink.get(0).operation).getSavedIntent();
        new MAlarmReceiver().onReceive(app, fired);
        // Pink reminders are read under notification id 2, apart from the daily reminder's id 1.
        Notification notification = shadowOf(notificationManager).getNotification(2);
        assertEquals("drink water", shadowOf(notification).getContentText().toString());
        // no screen takes the notification's action, so the tap opens the reminder's own link
        shadowOf(app).checkActivities(true);
        InnerNotificationActivity inner = Robolectric.buildActivity(InnerNotificationActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals(Uri.parse(bean.getAction()), shadowOf(inner).getNextStartedActivity().getData());

        // After clearing the notifications, a second delivery of the same intent must post
        // nothing: notification 2 stays absent, as the once-in-ten-minutes rule in the test name
        // requires.
        notificationManager.cancelAll();
        new MAlarmReceiver().onReceive(app, fired);
        assertNull(shadowOf(notificationManager).getNotification(2));

        // Closing by the bean's id 7 cancels the alarm, so the action lookup comes back empty.
        registAlarm.closePinkRemind(app, 7);
        assertEquals(0, alarms(MAlarmReceiver.PINK_REMIND_RECEIVER).size());
    }

    @Test
    public void aNoteWithAReminderIsScheduledOnTheAlarmBroadcastAndItsNotificationOpensTheNote() throws Exception {
        NoteNode note = new NoteNode();
        note.setM_type(9);
        note.setContent("buy milk");
        // Seconds, not milliseconds. The assertion below scales this value and the alarm's
        // millisecond trigger to whole minutes before comparing them.
        long remindAt = System.currentTimeMillis() / 1000 + 3600;
        note.setRemindDate(remindAt);
        assertTrue(new MainStorage(app).insert(note));

        // A real broadcast, so whatever receiver is registered for this action handles it; idling
        // the main looper delivers it.
        app.sendBroadcast(new Intent("calnofen.xiaoxiaotu.com.alarm_all_action"));
        ShadowLooper.idleMainLooper();
        String action = "calnofen.xiaoxiaotu.com.advance.backstage.receiver.alarm_notification_receiver";
        // (the database may hold other reminders: look for this note's alarm)
        ScheduledAlarm scheduled = null;
        // Scheduling does not finish inside sendBroadcast, so this polls up to 100 times at 50 ms,
        // about five seconds, for an alarm whose object extra mentions the note's text. If none
        // appears, scheduled stays null and the next line fails with a NullPointerException.
        for (int i = 0; i < 100 && scheduled == null; i++) {
            Thread.sleep(50);
            for (ScheduledAlarm alarm : alarms(action)) {
                if (shadowOf(alarm.operation).getSavedIntent().getStringExtra("object").contains("buy milk")) {
                    scheduled = alarm;
                }
            }
        }
        // Both sides are whole minutes: remindAt / 60 from seconds and triggerAtTime / 60000 from
        // milliseconds, so 3,600 s and 3,600,000 ms ahead fall in the same minute.
        assertEquals(remindAt / 60, scheduled.triggerAtTime / 60000);

        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        new NotificationReceiver().onReceive(app, fired);
        // The notification id travels in the alarm intent's object2 extra; -1 is only the fallback
        // when that extra is missing.
        Notification notification = shadowOf(notificationManager).getNotification(fired.getIntExtra("object2", -1));
        assertEquals(app.getString(R.string.note_notification), shadowOf(notification).getContentTitle().toString());
        assertEquals("buy milk", shadowOf(notification).getContentText().toString());
        InnerNotificationActivity inner = Robolectric.buildActivity(InnerNotificationActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        Intent next = shadowOf(inner).getNextStartedActivity();
        assertEquals(AddNoteScreen.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The editor receives the note itself as the serializable object extra, carrying the
        // stored content.
        assertEquals("buy milk", ((NoteNode) next.getSerializableExtra("object")).getContent());
    }
}
