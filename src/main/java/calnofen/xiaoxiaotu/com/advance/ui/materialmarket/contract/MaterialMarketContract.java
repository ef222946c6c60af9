/*
 * Pairs the presenter's getMaterialMarket request with view callbacks that receive either a loaded
 * MaterialMarketBean or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.contract;

import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.model.MaterialMarketBean;

public interface MaterialMarketContract {

    interface IView {

        void getMaterialMarketSuccess(MaterialMarketBean materialMarket);

        void getMaterialMarketFail();

    }

    interface IPresenter {
        void getMaterialMarket();
    }
}
