package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/** 操作贴纸层级的接口 */
public interface StickerLayerListener {
	/** 关闭 */
	void closeStickerLayer();

	/** 上移 */
	void stickerUp();

	/** 下移 */
	void stickerDown();

	/** 置顶 */
	void stickerTop();

	/** 置底 */
	void stickerBottom();
}
