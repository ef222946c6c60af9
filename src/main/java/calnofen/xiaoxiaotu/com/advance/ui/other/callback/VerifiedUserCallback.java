/*
 * Declares two hooks: one bare notification, and one carrying an int type plus a URL string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface VerifiedUserCallback {
    void headerBackGround();

    void setBackGroundCallback(int type, String url);
}
