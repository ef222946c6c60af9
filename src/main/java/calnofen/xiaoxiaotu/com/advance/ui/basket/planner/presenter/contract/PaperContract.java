/*
 * Declares the callback pair for loading planner papers: getPlannerPaperList on the presenter,
 * answered through the view by either getPlannerPaperSuccess with remote, shop and local lists or
 * by getPlannerPaperFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;

public class PaperContract {
    public interface IView {
        void getPlannerPaperSuccess(List<PlannerPaperNodes> paperNodes, List<ScrapShopNode> shopNodes, ArrayList<PlannerPaperNodes> localPlannerPaperNodess);

        void getPlannerPaperFail();
    }

    public interface IPresenter {
        void getPlannerPaperList();
    }
}
