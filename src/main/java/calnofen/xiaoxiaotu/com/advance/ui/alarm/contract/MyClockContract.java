/*
 * Interfaces for a paged clock request: the presenter takes page, page size, a refresh flag and
 * clock type, and the view gets a RecomendListBean or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.RecomendListBean;

public class MyClockContract {
  public interface IView {
    void getMyClockSuccess(RecomendListBean myClockEntity);

    void getMyClockFaile();
  }

  public interface IPresenter {
    void getMyClock(int page, boolean isRefresh, int pageSize, int clockType);
  }
}
