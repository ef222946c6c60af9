/*
 * Declares two notifications with no arguments, moveIn and moveOut, for the implementer to handle.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface GiftAdMoveCallBack {

    void moveIn ();
    void moveOut();
}
