package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.OpenUndonePlanRemindAsyncTask;

/**
 * 开机广播
 */
public class MBootReceiver extends BroadcastReceiver {
    private String logTag = "MBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        // A null action returns before the isEmpty check runs.
        if (action == null || ActivityLib.isEmpty(action)) {
            return;
        }
        LogUtil.d(logTag, "action==" + action);
        // On boot, push is started again and the alarms are registered once more, because the
        // system does not keep alarms across a reboot.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // 开启推送
            BdPushUtil pushUtil = new BdPushUtil(context);
            pushUtil.startWork();
            // 开机启动日常记录闹钟&&登陆提醒闹钟
            SharedPreferences sp = OldSPUtil.getSp(context);
            // The alarms and the plan check are set up only when the old preferences can be
            // loaded. Push starts either way.
            if (sp != null) {
                RegistAlarm registAlarm = new RegistAlarm();
                // The daily reminder is on by default. When it is off, the alarm saved under
                // "diary_remind_id" is cancelled; if no id was saved, 0 is used.
                if (SPUtil.getBoolean(context, "daily_remind_bool", true)) {
                    registAlarm.registDailyRemind(context, MAlarmReceiver.DAILY_REMIND_RECEIVER, registAlarm.getCalendar(context, 0));
                } else {
                    registAlarm.closeAlarm(context, MAlarmReceiver.DAILY_REMIND_RECEIVER, sp.getInt("diary_remind_id", 0));
                }
                // The login reminder is always registered again. Going by the other names here,
                // the argument 3 is the three-day offset.
                registAlarm.registLoginRemind(context, MAlarmReceiver.LOGIN_REMIND_RECEIVER, registAlarm.getExitCalendar(context, 3));
                // 启动一次未完成任务界面提醒检测
                OpenUndonePlanRemindAsyncTask asyncTask = new OpenUndonePlanRemindAsyncTask(context);
                asyncTask.execute();
            }
        }
    }
}
