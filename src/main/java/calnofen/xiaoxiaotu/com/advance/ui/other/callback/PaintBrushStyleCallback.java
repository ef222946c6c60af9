/*
 * Reports brush style changes through one callback per setting: two boolean toggles and two int
 * values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface PaintBrushStyleCallback {
    void brushBlurCallback(boolean isBlur);
    void brushEmbossCallback(boolean isEmboss);
    void brushAlphaCallback(int alpha);
    void brushThicknessCallback(int thickness);
}
