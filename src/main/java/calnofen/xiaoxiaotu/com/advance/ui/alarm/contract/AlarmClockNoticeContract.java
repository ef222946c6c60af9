/*
 * View and presenter interfaces for the alarm notice screen: the presenter plays, closes or delays
 * an alarm, and the view gets the affected AlarmBean back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;

/**
 * <pre>
 *     desc   : 闹钟提醒页面
 * </pre>
 */
public class AlarmClockNoticeContract {
  public interface IView {
    void closeAlarmSuccess(AlarmBean alarmBean);

    void delaySuccess(AlarmBean alarmBean);
  }

  public interface IPresenter {
    void playAlarmClock(AlarmBean alarmBean);

    void animation();

    void closeAlarm(AlarmBean alarmBean);

    void delayAlarm(AlarmBean alarmBean);
  }
}
