/*
 * View and presenter interfaces for the add-alarm screen: the presenter saves, updates or checks
 * an AlarmBean's time against two pickers, and the view gets success, failure or a prepared bean.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.view.datetimepicker.NumberPickerView;

/**
 * <pre>
 *     desc   : 闹钟增加页面
 * </pre>
 */
public class AddAlarmContract {

  public interface IView {
    void saveSuccess();

    void setAlarmBeanSuccess(AlarmBean alarmBean);

    void saveFailure();
  }

  public interface IPresenter {
    void saveAlarm(AlarmBean alarmBean);

    void updateAlarm(AlarmBean alarmBean);

    void checkAlarmTime(AlarmBean alarmBean, NumberPickerView hourPickerView,
        NumberPickerView minutePickerView);
  }
}
