package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * Receives alarm broadcasts and hands each kind of action to its own worker thread, so the work in
 * AlarmTool runs off the main thread.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private String logTag = "AlarmReceiver";
    private AlarmTool alarmTool;
    /**
     * Holds the "type" extra from the last broadcast. If a later intent has no extras, the old
     * value is kept rather than reset to 0.
     */
    private int alarmType = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            alarmType = bundle.getInt("type");
        }
        // A new AlarmTool is built on every broadcast. The worker threads read this field after
        // onReceive returns, so they use the tool made for this broadcast.
        alarmTool = new AlarmTool(context);
        String action = intent.getAction();
        LogUtil.d(logTag, "action=" + action);
        // Boot, the minute tick and clock or time zone changes all rebuild every alarm, because
        // wall-clock alarms may need to be scheduled again after any of them.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_TIME_TICK.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || "calnofen.xiaoxiaotu.com.alarm_all_action".equals(action)) {
            new SetDefaultAlarmsThread().start();
        } else if ("calnofen.xiaoxiaotu.com.alarm_action".equals(action)) {
            new SetAlarmsThread().start();
        } else if ("calnofen.xiaoxiaotu.com.cancel_alarm_action".equals(action)) {
            new CancelAlarmsThread().start();
        } else if ("calnofen.xiaoxiaotu.com.alarm_action_delay".equals(action)) {
            // The bean comes from the serializable "object" extra and may be null if the sender
            // left it out.
            new AlarmDelayThread((AlarmBean) intent.getSerializableExtra("object")).start();
        }
    }

    class SetDefaultAlarmsThread extends Thread {
        @Override
        public void run() {
            // 设置全部闹钟
            alarmTool.setAlarms();
        }
    }

    class SetAlarmsThread extends Thread {
        @Override
        public void run() {
            // 按类型设置闹钟
            alarmTool.setAlarms(alarmType);
        }
    }

    class CancelAlarmsThread extends Thread {
        @Override
        public void run() {
            // 按类型取消闹钟
            alarmTool.cancelAlarms(alarmType);
        }
    }

    // 闹钟延迟
    class AlarmDelayThread extends Thread {
        private AlarmBean alarmBean = null;

        public AlarmDelayThread(AlarmBean alarmBean) {
            this.alarmBean = alarmBean;
        }

        @Override
        public void run() {
            alarmTool.alarmClockDelay(alarmBean);
        }
    }

}
