/*
 * Declares the callback pair for loading plugins: getPluginList on the presenter, answered through
 * the view by getPluginSuccess with sticker, shop, local, group-name and position lists, or by
 * getPluginFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;

public class PluginContract {
    public interface IView {
        void getPluginSuccess(List<StickerNodes> stickerNodes, List<PlannerShopNode> shopNodes, ArrayList<StickerNodes> localStickerNodess, List<String> groups, List<Integer> positions);

        void getPluginFail();
    }

    public interface IPresenter {
        void getPluginList();
    }
}
