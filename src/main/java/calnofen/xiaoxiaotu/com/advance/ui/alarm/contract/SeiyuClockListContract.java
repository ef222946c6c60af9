/*
 * Interfaces for a paged clock list of MatStdModel items: the presenter takes page, page size,
 * refresh flag and clock type, and the view gets the list or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;

public class SeiyuClockListContract {
  public interface IView {

    void getSeiyuClockListSuccess(List<MatStdModel> matStdModels);

    void getSeiyuClockListkFaile();
  }

  public interface IPresenter {
    void getSeiyuClockList(int page, boolean isRefresh, int pageSize, int clockType);
  }
}
