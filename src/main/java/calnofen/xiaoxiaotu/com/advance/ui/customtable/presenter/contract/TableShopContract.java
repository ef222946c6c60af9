/*
 * Pairs a presenter that loads paged dress lists, through two separate calls, and buys a dress
 * with a view that has one success and one failure callback for loading and one of each for
 * buying.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;

public class TableShopContract {
    public interface IPresenter {
        void getDressList(boolean isRefresh, int page, int pageSize);

        void getJumpDressList(boolean isRefresh, int page, int pageSize);

        void buyDress(int dressId, int account, boolean isCoin, int position);
    }

    public interface IView {
        void getDressListSucceed(List<DressDetilBean> dressList);

        void getDressListFailure();

        void buyDressSucceed();

        void buyDressFailure();
    }
}
