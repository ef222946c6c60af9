/*
 * View and presenter interfaces for loading one clock's details by an int cid, reporting a
 * RecommendClockBaen or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;

public class ClockInfoContract {
  public interface IView {
    void getClockInfoSuccess(RecommendClockBaen recommendClockBaen);

    void getClockInfoFaile();
  }

  public interface IPresenter {
    void getClockInfo(int cid);
  }
}
