/*
 * Callback for sharing, given an activity, a description, a picture and a url.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.callback;

import android.app.Activity;

public interface PinkNewsShareCallback {
    void share(Activity act, String desc, String pic, String url);
}
