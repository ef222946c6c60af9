/*
 * Single callback that passes one untyped object back to the implementer.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface PaperCallback {
    void paperCallback(Object obj);
}
