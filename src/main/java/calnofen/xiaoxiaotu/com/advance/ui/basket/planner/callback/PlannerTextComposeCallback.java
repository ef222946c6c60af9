/*
 * Receives text alignment position, line spacing and word spacing, each as an int.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 调节文字的对齐、间距
 */
public interface PlannerTextComposeCallback {
    void textAlignCallback(int curpos);
    void lineWordSpaceCallback(int linespace);
    void textWordSpaceCallback(int wordspace);
}
