/*
 * Declares the callback pair for scrap banners: getScrapBanner answered only by
 * getScrapBannerSuccess, with no failure callback declared.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapBannerNode;

public class ShowScrapContract {
    public interface IView {
        void getScrapBannerSuccess(List<ScrapBannerNode> scrapBannerNodes);
    }

    public interface IPresenter {
        void getScrapBanner();
    }
}
