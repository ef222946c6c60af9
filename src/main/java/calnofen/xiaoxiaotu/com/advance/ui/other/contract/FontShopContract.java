/*
 * Font shop contract: the presenter fetches a page of fonts, success returns MatStdModel items
 * together with BannerBean banners, and failure returns only the isRefresh flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;

public class FontShopContract {

    public interface IView {
        void getListSuccess(List<MatStdModel> shopBeen, boolean isRefresh, List<BannerBean> mBanners);

        void getListFail(boolean isRefresh);

    }

    public interface IPresenter {

        void getFontList(boolean isRefresh, int page);
    }
}
