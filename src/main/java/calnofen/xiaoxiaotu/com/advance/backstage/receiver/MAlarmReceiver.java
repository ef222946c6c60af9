package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * Sends reminder broadcasts on to RegistAlarm. These are the daily diary reminder, the reminder
 * after three days without login, and the per-item pink reminder.
 */
public class MAlarmReceiver extends BroadcastReceiver {
    private String logTag = "MAlarmReceiver";
    public static final String PINK_REMIND_RECEIVER = "com.xiaoxiaotu.pinkremind";
    public static final String DAILY_REMIND_RECEIVER = "com.xiaoxiaotu.dailyremind";
    public static final String LOGIN_REMIND_RECEIVER = "com.xiaoxiaotu.loginremind";
    public static final String action1 = "com.xiaoxiaotu.backup";
    public static final String action2 = "com.xiaoxiaotu.init";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 0 means the intent carried no alarm id. The pink reminder below is skipped in that case.
        int id = intent.getIntExtra("alarmId", 0);
        LogUtil.d(logTag, "MAlarmReceiver. Action=" + action);
        if (DAILY_REMIND_RECEIVER.equals(action)) {
            LogUtil.d(logTag, "startService DailyRemindService");
            RegistAlarm registAlarm = new RegistAlarm();
            registAlarm.showDiaryRemind(context);
        }

        // These are separate if blocks, not else-if, so one action could match more than one
        // check. The pink check is a substring match.
        if (LOGIN_REMIND_RECEIVER.equals(action)) {
            RegistAlarm registAlarm = new RegistAlarm();
            registAlarm.showNotLogin3DaysRemind(context);
        }

        // contains is used instead of equals, so actions with extra text after the base string
        // also match. This throws if the action is null.
        if (action.contains(PINK_REMIND_RECEIVER)) {
            if (id != 0) {
                LogUtil.d(logTag, "startService" + PINK_REMIND_RECEIVER);
                RegistAlarm registAlarm = new RegistAlarm();
                registAlarm.gotoPinkRemind(context, id);
            }
        }

    }
}
