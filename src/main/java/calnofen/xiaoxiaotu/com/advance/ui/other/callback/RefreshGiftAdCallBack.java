/*
 * Single refreshGiftAd notification with no arguments, for the implementer to handle.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface RefreshGiftAdCallBack {
   public void refreshGiftAd ();
}
