package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;

public class BrushContract {
    public interface IView {
        void getBrushSuccess(List<BrushNodes> brushNodes, List<PlannerShopNode> shopNodes, ArrayList<BrushNodes> localBrushNodess);

        void getBrushFail();

        void getHighLighterSuccess(List<BrushNodes> brushNodes, List<PlannerShopNode> shopNodes);

        void getHighLighterFail();
    }

    public interface IPresenter {
        void getBrushList();

        /**
         * 荧光笔列表
         */
        void getHighLighterList();
    }
}
