/*
 * Declares the callback pair for tags: getTagList answered by getTagSuccess with sticker, shop and
 * local lists, or by getTagFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;

public class TagContract {
    public interface IView {
        void getTagSuccess(List<StickerNodes> stickerNodes, List<PlannerShopNode> shopNodes, ArrayList<StickerNodes> localStickerNodess);

        void getTagFail();
    }

    public interface IPresenter {
        void getTagList();
    }
}
