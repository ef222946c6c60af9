/*
 * Reschedules the alarms for plan type 10 through AlarmTool on an AsyncTask worker thread once the
 * caller executes the task.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.os.AsyncTask;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmTool;

/**
 * 在子线程里重新设定未完成计划（类型 10）的提醒闹钟
 */
public class OpenUndonePlanRemindAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final int PLAN_TYPE = 10;

    private Context context;

    public OpenUndonePlanRemindAsyncTask(Context context) {
        // Keeps only the application context, so the task holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        new AlarmTool(context).setAlarms(PLAN_TYPE);
        return null;
    }
}
