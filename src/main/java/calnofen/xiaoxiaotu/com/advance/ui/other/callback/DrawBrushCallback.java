/*
 * Callback with a save notification that takes no arguments and a weight notification that carries
 * an int.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface DrawBrushCallback {
    void savePlannerCallBack();
    void hideWeightCallBack(int weight);
}
