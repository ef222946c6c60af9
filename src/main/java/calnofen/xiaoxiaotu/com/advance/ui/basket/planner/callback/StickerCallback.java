/*
 * Contract for receiving a chosen sticker object and for a hide-view notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 添加贴纸
 */
public interface StickerCallback {
	void setStickerCallback(Object stickerobject);
	void hideViewCallback();
}
