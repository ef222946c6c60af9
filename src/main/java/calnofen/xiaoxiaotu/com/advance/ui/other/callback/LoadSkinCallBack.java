/*
 * Reports a skin-loading outcome: success delivers Android Resources, and failure delivers
 * nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

import android.content.res.Resources;

public interface LoadSkinCallBack {

    void loadSkinSuccess(Resources resources);

    void loadSkinFail();
}
