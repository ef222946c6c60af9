/*
 * Declares two actions with no arguments for the implementer, copyLink and refreshWeb.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface PinkWebRefreshCallBack {

    void copyLink();
    void refreshWeb();
}
