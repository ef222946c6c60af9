/*
 * Pairs a presenter that asks for one page of the user's own dresses with a view that gets either
 * that page plus a total count, or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;

public class MyDressShopContract {
    public interface IPresenter {
        void getMyDressList(boolean isRefresh, int page, int pageSize);
    }

    public interface IView {
        void getMyDressListSucceed(List<DressDetilBean> dressList, int myDressTotal);

        void getMyDressListFailure();
    }
}
