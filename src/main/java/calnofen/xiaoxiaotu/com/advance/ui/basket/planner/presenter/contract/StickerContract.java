/*
 * Declares the callback pair for the sticker list: getStickerList answered by getStickerSuccess
 * with per-category nested lists plus the local stickers, or by getStickerFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;

public class StickerContract {
    public interface IView {
        /**
         * 按分类分组的商店贴纸; categoryNames 与分组一一对应
         */
        void getStickerSuccess(List<List<PlannerShopNode>> shopNodes, List<List<StickerNodes>> stickerNodes, List<String> categoryNames, ArrayList<StickerNodes> localStickerNodes);

        void getStickerFail();
    }

    public interface IPresenter {
        void getStickerList();
    }
}
