/*
 * Contract for receiving a chosen brush object and for a hide-view notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 设置笔刷
 */
public interface BrushCallback {
	void setBrushCallback(Object brushobj);
	void hideViewCallback();
}
