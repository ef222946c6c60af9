/*
 * Receives a text color and a text stroke color, each as a string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 调节字体颜色
 */
public interface PlannerTextColorCallback {
    void textColorCallback(String color);
	void textStrokeCallback(String color);
}
