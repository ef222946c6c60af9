/*
 * Paper shop contract shaped like FontShopContract but with ShopBean items: the presenter fetches
 * a page, success also carries banners, and failure returns only isRefresh.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;

public class PaperShopContract {

    public interface IView {
        void getListSuccess(List<ShopBean> shopBeen, boolean isRefresh,List<BannerBean> mBanners);

        void getListFail(boolean isRefresh);

    }

    public interface IPresenter {

        void getPaperList(boolean isRefresh, int page);
    }
}
