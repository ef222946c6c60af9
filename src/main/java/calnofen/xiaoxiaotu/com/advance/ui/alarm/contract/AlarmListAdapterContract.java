/*
 * View and presenter interfaces for alarm list rows: the presenter toggles an alarm or fills a row
 * holder, and the view hears which index changed or that toggling failed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter.ShowAlarmClockListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;

public class AlarmListAdapterContract {
  public interface IView {
    void closeOrOpenAlarmSuccess(int index);

    void closeOrOpenAlarmFailure();
  }

  public interface IPresenter {
    void closeOrOpenAlarm(AlarmBean alarmBean, int position);

    void rendItemView(AlarmBean alarmBean, ShowAlarmClockListAdapter.MyHolder holder, int position);
  }
}
