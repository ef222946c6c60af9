/*
 * Single callback that passes one boolean isGone flag to the implementer.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface RecodeGoneCallback {
    void recodeGone(boolean isGone);
}
