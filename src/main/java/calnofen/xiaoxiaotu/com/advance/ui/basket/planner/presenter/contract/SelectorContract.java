/*
 * Declares the callback pair for the paged selector list: getSelectorList(page) answered by
 * getSelectorListSuccess with the whole ScrapShopNodes result or by getSelectorListFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;

public class SelectorContract {
    public interface IView {
        void getSelectorListSuccess(ScrapShopNodes scrapShopNodes);

        void getSelectorListFail();
    }

    public interface IPresenter {
        void getSelectorList(int page);
    }
}
