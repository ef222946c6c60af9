/*
 * Single-method callback that receives a text alignment value as an int.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/** 文字对齐方式回调接口 */
public interface TextAlignCallback {
	void alignCallback(int align);
}
