/*
 * Two no-argument notifications: stroke limit reached and dot limit reached.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 笔画、点数达到上限时的回调
 */
public interface BrushMaxStepCallback {
	void maxStrokeCallback();
	void maxDotCallback();
}
