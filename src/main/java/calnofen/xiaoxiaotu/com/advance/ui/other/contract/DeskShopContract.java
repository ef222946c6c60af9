/*
 * Shop list contract driven by onRefresh and onLoadMore; results come back as ShopBean lists or
 * failures tagged with isRefresh, plus a separate refreshAdapter hook.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;

public class DeskShopContract {

    public interface IDeskView {
        void getResponseData(List<ShopBean> shopBeen, boolean isRefresh);

        void responseFails(boolean isRefresh);

        void refreshAdapter();
    }

    public interface IPresenter {

        void onRefresh();

        void onLoadMore();
    }
}
