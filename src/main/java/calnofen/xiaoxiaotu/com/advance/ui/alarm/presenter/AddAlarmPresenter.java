/*
 * Persists alarms and computes their stored remind time for the add/edit screen, reporting each
 * outcome to the view. saveAlarm inserts and updateAlarm updates through AlarmStorage, and each
 * maps the boolean result to saveSuccess or saveFailure. checkAlarmTime turns the hour and minute
 * picker values into a remind time on the bean before handing it back through setAlarmBeanSuccess.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm.AlarmStorage;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.AddAlarmContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.datetimepicker.NumberPickerView;

public class AddAlarmPresenter implements AddAlarmContract.IPresenter {


    private Context context;
    private AlarmStorage storage;
    private AddAlarmContract.IView view;


    public AddAlarmPresenter(Context context, AddAlarmContract.IView view) {
        this.context = context;
        this.view = view;
        this.storage = new AlarmStorage(this.context);

    }

    @Override
    public void saveAlarm(AlarmBean bean) {
        if (storage.insert(bean)) {
            view.saveSuccess();
        } else {
            view.saveFailure();
        }
    }

    @Override
    public void checkAlarmTime(AlarmBean bean, NumberPickerView npvHour,
                               NumberPickerView npvMin) {

        // Seconds since midnight from the pickers: hour 7 and minute 30 give 7*3600 + 30*60 =
        // 27000.
        long remind_time = npvHour.getCurrValue() * 60 * 60 + npvMin.getCurrValue() * 60;
        long daybegin_time = CalendarUtil.getDayBeginTimestamp().getTime() / 1000;
        // Only a one-time alarm (empty repeat days) whose time today is not after the value from
        // getNowTimeMillis gets an absolute timestamp, pushed 86400 seconds ahead to the same time
        // tomorrow; every other case stores the bare seconds-since-midnight offset.
        if ((daybegin_time + remind_time <= CalendarUtil.getNowTimeMillis()) && (TextUtils.isEmpty(bean.getRepeatDays()))) {
            bean.setRemindTimeStamp(daybegin_time + remind_time + (long) 24 * 60 * 60);
            LogUtil.d("xyw", "remind_time=" + CalendarUtil.unixToDateTime(daybegin_time + remind_time + (long) 24 * 60 * 60));
            view.setAlarmBeanSuccess(bean);
        } else {
            //如果时间小于明天的提醒时间，或者是周提醒，或者是每天提醒
            bean.setRemindTimeStamp(remind_time);
            view.setAlarmBeanSuccess(bean);
        }

    }


    @Override
    public void updateAlarm(AlarmBean bean) {
        if (storage.synchronousUpdate(bean)) {
            view.saveSuccess();
        } else {
            view.saveFailure();
        }
    }

}
