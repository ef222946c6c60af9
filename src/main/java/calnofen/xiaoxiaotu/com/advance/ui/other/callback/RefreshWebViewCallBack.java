/*
 * Single callback that passes a boolean isUpdate flag to refreshView.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface RefreshWebViewCallBack {

    void refreshView(boolean isUpdate);
}
