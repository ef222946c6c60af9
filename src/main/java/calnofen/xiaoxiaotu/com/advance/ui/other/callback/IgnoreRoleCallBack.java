/*
 * Declares only a success notification, with no arguments and no failure method.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface IgnoreRoleCallBack {

    void ignoreRoleSuccess();
}
