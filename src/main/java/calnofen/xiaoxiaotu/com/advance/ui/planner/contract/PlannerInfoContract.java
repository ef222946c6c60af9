/*
 * Pairs a presenter that fetches planner info by id, uid and type with a view told of success or
 * failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.contract;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;

public interface PlannerInfoContract {

    interface IPresenter{
        void getPlannerInfo(int plannerId, String uid, int type);
    }
    interface IVew {
        void getPlannerInfoSucess(ScrapShopNode scrapShopNode, int type);
        void getPlannerInfoFail();
    }
}
