package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;

/** 根据sticker修改文字 */
public interface EditTextStickerCallback {
	/** 根据选中的sticker，弹出键盘 */
	void editTextStickerCallback(StickerNode stickerNode);
}
