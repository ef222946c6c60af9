/*
 * Delivers a HashMap with string keys and untyped values to getShareImage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

import java.util.HashMap;

public interface ShareImageCallBack {
    void getShareImage(HashMap<String, Object> values);
}
