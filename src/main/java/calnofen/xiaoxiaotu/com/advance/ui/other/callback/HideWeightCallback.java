/*
 * Single callback carrying an int weight, with the same signature as DrawBrushCallback's method.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface HideWeightCallback {
    void hideWeightCallBack(int weight);
}
