package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;

/** 根据sticker修改标签列表 */
public interface EditNewTagCallback {
	/** 根据选中的sticker，修改标签 */
	void editNewTagCallback(StickerNode stickerNode);
}
