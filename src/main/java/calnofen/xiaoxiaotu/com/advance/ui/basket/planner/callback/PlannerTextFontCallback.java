/*
 * Single-method callback that receives the selected font position as an int.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 调节文字的字体
 */
public interface PlannerTextFontCallback {
    void textTypefaceCallback(int curpos);
}
