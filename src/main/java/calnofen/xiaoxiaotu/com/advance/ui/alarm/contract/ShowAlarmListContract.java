/*
 * Interfaces for the alarm list screen: the presenter loads all alarms, deletes one or saves one,
 * and the view gets the full list, delete success or a database failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;

/**
 * <pre>
 *     desc   : 闹钟列表
 * </pre>
 */
public class ShowAlarmListContract {
  public interface IView {
    void selectAllAlarm(ArrayList<AlarmBean> alarmBeans);

    void deleteSuccess();

    void deleteDbFailure();
  }

  public interface IPresenter {
    void selectAllAlarm();

    void deleteAlarm(AlarmBean alarmBean);

    void saveAlarm(AlarmBean alarmBean);
  }
}
