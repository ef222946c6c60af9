/*
 * Interfaces for the voice resource list: the presenter plays a voice, chosen by bean or by list
 * position, or stops it, and the view shows play or stop status.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;

/**
 * <pre>
 *     desc   :   声优资源
 * </pre>
 */
public class AlarmVoiceListAdapterContract {
  public interface IView {
    void showPlayStatus();

    void showStopStatus();
  }

  public interface IPresenter {
    void playVoice(AlarmResourceBean alarmResourceBean);

    void playVoice(int position);

    void stopPlayVoice();
  }
}
