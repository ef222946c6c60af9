/*
 * Interfaces for fetching recommended clocks with no arguments; the view receives a list of
 * RecommendClockBaen or a failure callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;

public class RecommendClockContract {
  public interface IView {
    void getRecommendClockSuccess(List<RecommendClockBaen> recomendListBeans);

    void getRecommendClockFaile();
  }

  public interface IPresenter {
    void getRecommendClock();
  }
}
