/*
 * Single-method callback that receives the StickerNode of a text sticker.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;

/** 文字贴纸回调接口 */
public interface PlannerDoubleTextCallBack {

    void doubleTextCallBack(StickerNode stickerNode);
}
