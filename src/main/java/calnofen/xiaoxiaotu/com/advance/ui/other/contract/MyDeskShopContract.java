/*
 * Same shape as DeskShopContract, with its failure named getResponseDataFail and an extra
 * downDeskSkinFails notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;

public class MyDeskShopContract {

    public interface IMyDeskView {
        void getResponseData(List<ShopBean> shopBeen, boolean isRefresh);

        void getResponseDataFail(boolean isRefresh);

        void refreshAdapter();

        void downDeskSkinFails();
    }

    public interface IPresenter {

        void onRefresh();

        void onLoadMore();
    }
}
