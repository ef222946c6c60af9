/*
 * Style callbacks in which size and alpha carry ints, while emboss and halo carry no value.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface PaintStyleCallback {
    void paintSizeCallback(int size);

    void paintAlphaCallback(int alpha);

    void paintEmbossCallback();

    void paintHaloCallback();
}
