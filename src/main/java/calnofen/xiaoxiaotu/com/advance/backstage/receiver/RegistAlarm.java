/*
 * Schedules, cancels and handles three kinds of repeating reminders through AlarmManager: a daily
 * diary reminder, a login reminder every three days, and per-item pink alarms. Times come from
 * getCalendar and getExitCalendar, and request codes from getRemindId and getExitRemindId, which
 * persist each id so later calls reuse it. Each close method must rebuild a PendingIntent with the
 * same action, target and request code as the open method, or cancel finds nothing. The show and
 * goto methods post the notifications; pink ones read the AlarmBean saved by openPinkRemind and
 * are limited to one per ten minutes.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.backstage.service.BackupTool;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.NotificationUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SaveObjectUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.view.weex.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.notification.InnerNotificationActivity;

public class RegistAlarm {
    private String logTag = "RegistAlarm";
    /**
     * Key prefix joined with an alarm id, e.g. id 7 gives "pink_alarm7", used both for the stored
     * AlarmBean and for the saved request code.
     */
    public static final String PINKALARM = "pink_alarm";//粉粉闹钟

    /**
     * 注册每日写日记提醒
     *
     * @param context  activity
     * @param calendar 日历时间
     */
    public void registDailyRemind(Context context, String Aciton, Calendar calendar) {
        // Reusing the persisted id as the request code makes a repeat call replace the earlier
        // daily alarm instead of adding a second one, since AlarmManager replaces an alarm set
        // with a matching PendingIntent.
        int remindId = getRemindId(context);
        LogUtil.d(logTag, "remindId==" + remindId);
        openAlarm(context, Aciton, calendar, remindId, 1);
    }


    public void registLoginRemind(Context context, String Aciton, Calendar calendar) {
        // Takes the id from the login_remind_id key, so a repeat call replaces the earlier login
        // alarm with the same action.
        int remindId = getExitRemindId(context);
        LogUtil.d(logTag, "remindId==" + remindId);
        openLoginAlarm(context, Aciton, calendar, remindId);
    }

    /**
     * 准备每日写日记的时间
     *
     * @param context  activity
     * @param interval 间隔  明天就是1，一周后就是7
     * @return
     */
    public Calendar getCalendar(Context context, int interval) {
        // An hour never saved falls back to BackupTool.initDailyHour (20); a saved 0 is midnight.
        int hour = SPUtil.getInt(context, "daily_remind_hour");
        if (!SPUtil.contains(context, "daily_remind_hour"))
            hour = BackupTool.initDailyHour;
        int minute = SPUtil.getInt(context, "daily_remind_minute");
        if (minute == 0)
            minute = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, interval);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Calendar calendar2 = Calendar.getInstance();
        // Rolls forward when the target has already passed, e.g. at 21:00 with interval 0 and hour
        // 20, today 20:00 is in the past, so the result becomes tomorrow 20:00.
        if (calendar.getTimeInMillis() < calendar2.getTimeInMillis())
            calendar.add(Calendar.DATE, 1); //提醒时间在当前时间之前，这时候设置成第二天；
        return calendar;
    }


    public Calendar getExitCalendar(Context context, int interval) {
        Calendar calendar4ever = Calendar.getInstance();
        int hour = SPUtil.getInt(context, "showguide", "login_remind_hour");
        // A saved 0 reads the same as nothing saved, so a midnight hour or a zero minute falls
        // back to the current clock.
        if (hour == 0)
            hour = calendar4ever.get(Calendar.HOUR_OF_DAY);//使用当前时间即可
        int minute = SPUtil.getInt(context, "showguide", "login_remind_minute");
        if (minute == 0)
            minute = calendar4ever.get(Calendar.MINUTE);//使用当前时间即可
        LogUtil.d(logTag, "time1 = " + new Date(calendar4ever.getTimeInMillis()));
        // Unlike getCalendar there is no past check: with nothing saved, at 14:37:25 with interval
        // 3 the result is 14:37:00 three days later; with interval 0 it lands just before now.
        calendar4ever.add(Calendar.DATE, interval);
        calendar4ever.set(Calendar.HOUR_OF_DAY, hour);
        calendar4ever.set(Calendar.MINUTE, minute);
        calendar4ever.set(Calendar.SECOND, 0);
        calendar4ever.set(Calendar.MILLISECOND, 0);
        LogUtil.d(logTag, "time2 = " + new Date(calendar4ever.getTimeInMillis()));
        return calendar4ever;
    }


    /**
     * 获取闹钟的id
     *
     * @param context activity
     */
    public int getRemindId(Context context) {
        // The id is kept in the OldSPUtil store, where closeAlarm's callers read it back.
        int lastRemindDiaryId = OldSPUtil.getSp(context).getInt("diary_remind_id", 0);
        // A stored 0 means no id yet; the new id is the clock in ms divided by 1,000,000, e.g.
        // 1,700,000,000,000 gives 1,700,000, which fits in an int.
        if (lastRemindDiaryId == 0)
            lastRemindDiaryId = (int) (System.currentTimeMillis() / 1000000);
        // Written back on every call, even when unchanged, so the value stays fixed from the first
        // call on.
        SPUtil.put(context, OldSPUtil.spName, "diary_remind_id", lastRemindDiaryId);
        return lastRemindDiaryId;
    }


    /**
     * 获取休眠闹钟闹钟的id
     *
     * @param context activity
     */
    public int getExitRemindId(Context context) {
        int lastRemindDiaryId = OldSPUtil.getSp(context).getInt("login_remind_id", 0);
        // Same scheme as getRemindId, under login_remind_id.
        if (lastRemindDiaryId == 0)
            lastRemindDiaryId = (int) (System.currentTimeMillis() / 1000000);
        SPUtil.put(context, OldSPUtil.spName, "login_remind_id", lastRemindDiaryId);
        return lastRemindDiaryId;
    }

    /**
     * 打开写日记闹钟
     *
     * @param context  Context
     * @param Aciton   广播的ACTION
     * @param calendar 闹钟详情
     * @param alarmId  闹钟id
     * @param type     1系统默认提醒
     */
    public void openAlarm(Context context, String Aciton, Calendar calendar, int alarmId, int type) {
        // closeAlarm rebuilds this intent with the same class and action and the same alarmId,
        // because PendingIntent matching compares the intent's action and target plus the request
        // code, ignoring extras.
        Intent intent = new Intent(context, MAlarmReceiver.class); // 创建Intent对象
        intent.setAction(Aciton);
        // 定义当触发定时任务时要执行的任务
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), alarmId,
                intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); // 创建AlarmManager对象
        // Fires first at the calendar's time and then every 24 hours; a time already past fires
        // promptly.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

    }

    public void openPinkAlarm(Context context, String Aciton, long time, int alarmId, int type) {
        // The intent carries only an action; the alarmId extra takes no part in matching, and with
        // flags 0 an existing matching PendingIntent keeps its old extras.
        Intent intent = new Intent(Aciton); // 创建Intent对象
        intent.putExtra("alarmId", alarmId);
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), alarmId, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); // 创建AlarmManager对象
        am.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pi);
    }


    /**
     * 打开登录提醒闹钟
     *
     * @param context    activity
     * @param Aciton     广播动作
     * @param calendar   闹钟设定时间
     * @param exitremind 闹钟ID
     */
    public void openLoginAlarm(Context context, String Aciton, Calendar calendar, int exitremind) {

        Intent intent = new Intent(context, MAlarmReceiver.class); // 创建Intent对象
        intent.setAction(Aciton);
        // 定义当触发定时任务时要执行的任务
        PendingIntent pi = PendingIntent.getBroadcast(context, exitremind,
                intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); // 创建AlarmManager对象
        // Repeats every three days rather than daily.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 3, pi);


    }


    /**
     * 关闭定时闹钟
     *
     * @param context
     * @param Aciton  广播的ACTION
     */
    public void closeAlarm(Context context, String Aciton, int alarmId) {
        LogUtil.d(logTag, "closeOrOpenAlarm&&alarmId=" + alarmId);
        // Must equal the intent from openAlarm or openLoginAlarm, and alarmId must be the request
        // code they used; otherwise cancel silently removes nothing.
        Intent intent = new Intent(context, MAlarmReceiver.class); // 创建Intent对象
        intent.setAction(Aciton);
        // 定义当触发定时任务时要执行的任务
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId,
                intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); // 创建AlarmManager对象
        am.cancel(pi);
    }


    public void showDiaryRemind(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.write_diary_notice);
        // Math.random() is in [0,1), so the index stays in range, e.g. 5 texts and 0.73 give index
        // 3; an empty array throws.
        String text = texts[(int) (Math.random() * texts.length)];

        NotificationUtil.addNotification(context, InnerNotificationActivity.class, context.getString(R.string.app_name), text, 1, "pinksns://app/diary/create");
    }


    public void showNotLogin3DaysRemind(Context context) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        LogUtil.d(logTag, "time3 = " + new Date(currentTimeMillis));
        String exitRemindText = context.getString(R.string.ui_plan_remind_login);
        // Posts only when FApplication.checkLoginAndToken() is false; otherwise nothing is shown.
        if (!FApplication.checkLoginAndToken()) {
            NotificationUtil.addNotification(context, InnerNotificationActivity.class, context.getString(R.string.app_name), exitRemindText, 4, "pinksns://user/login");
        }
    }


    public void gotoPinkRemind(Context context, int alarmId) {
        LogUtil.d(logTag, "gotoPinkRemind&&alarmId=" + alarmId);
        // The last-shown time is one key shared by every pink alarm, so any pink notification
        // suppresses all others for ten minutes.
        long lastShow = SpUtils.getFromSP("notice_form", "remind_pink_flag", 0L).longValue();
        if (lastShow != 0L) {
            long interval = 1000 * 60 * 10;
            // Shows only when more than 600,000 ms have passed: last shown at 12:00:00, a firing
            // at 12:05 is skipped and one at 12:10:01 is shown; exactly ten minutes is still
            // skipped.
            if ((lastShow + interval) < (System.currentTimeMillis())) {
                showPinkNotification(context, alarmId);
            }
        } else {
            showPinkNotification(context, alarmId);
        }
    }

    private void showPinkNotification(Context context, int alarmId) {
        // Stamped before the lookup, so a missing AlarmBean still starts the ten-minute window.
        SpUtils.saveToSP("notice_form", "remind_pink_flag", System.currentTimeMillis());
        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(context, "sp_pink_object");
        // Reads the bean that openPinkRemind saved under the same prefixed key; nothing is posted
        // if it is absent.
        AlarmBean alarmBean = saveObjectUtils.getObject(PINKALARM + alarmId, AlarmBean.class);
        if (alarmBean != null) {
            NotificationUtil.pinkNotification(context, alarmBean, 2);
        }
    }


    public void openPinkRemind(Context context, AlarmBean alarmBean) {
        LogUtil.d(logTag, "openPinkRemind&&alarmId=" + alarmBean.getId());
        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(context, "sp_pink_object");
        saveObjectUtils.setObject(PINKALARM + alarmBean.getId(), alarmBean);
        // A request code already saved for this bean wins over its id; e.g. bean id 7 with nothing
        // saved uses 7. It is read from the OldSPUtil store but written to "showguide".
        int lastRemindDiaryId = OldSPUtil.getSp(context).getInt(PINKALARM + alarmBean.getId(), 0);
        if (lastRemindDiaryId == 0)
            lastRemindDiaryId = alarmBean.getId();
        SPUtil.put(context, "showguide", PINKALARM + alarmBean.getId(), lastRemindDiaryId);
        // The action string must match closePinkRemind, and the alarm repeats daily from the
        // bean's time.
        openPinkAlarm(context, "com.xiaoxiaotu.pinkremind", alarmBean.getTime(), lastRemindDiaryId, 1);
    }


    public void closePinkRemind(Context context, int alarmId) {
        LogUtil.d(logTag, "closePinkRemind&&alarmId=" + alarmId);
        // 与openPinkAlarm中的Intent一致，才能取消对应的闹钟
        Intent intent = new Intent(); // 创建Intent对象
        intent.setAction("com.xiaoxiaotu.pinkremind");
        // 定义当触发定时任务时要执行的任务
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); // 创建AlarmManager对象
        am.cancel(pi);
    }
}
