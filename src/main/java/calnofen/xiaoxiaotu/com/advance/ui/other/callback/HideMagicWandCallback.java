/*
 * Single callback with no arguments, so no data is passed back to the implementer.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface HideMagicWandCallback {
    void hideMagicWandCallBack();
}
