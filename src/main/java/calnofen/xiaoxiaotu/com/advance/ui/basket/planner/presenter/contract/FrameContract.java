/*
 * Declares the callback pair for loading frames: a presenter exposes getFrameList, and the view
 * receives either getFrameSuccess with remote, shop, local, tab-name and category-position lists,
 * or getFrameFail with no data.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;

public class FrameContract {
    public interface IView {
        void getFrameSuccess(List<FrameNodes> frameNodes, List<PlannerShopNode> shopNodes, ArrayList<FrameNodes> localFrameNodess, List<String> tabNameNodes, List<Integer> categoryPositions);

        void getFrameFail();
    }

    public interface IPresenter {
        void getFrameList();
    }
}
