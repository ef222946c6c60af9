/*
 * Single-method callback that passes back an untyped object together with a string key.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface BuyCallback {
    void buyCallback(Object object , String key);
}
