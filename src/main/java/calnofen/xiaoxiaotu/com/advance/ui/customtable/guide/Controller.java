/*
 * Handle for one shown guide view: remove detaches it from its parent and drops the reference, so
 * repeated calls do nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.guide;

import android.view.View;
import android.view.ViewGroup;

/**
 * 一层已显示的引导，remove 后从界面移除
 */
public class Controller {

    private View guideView;

    Controller(View guideView) {
        this.guideView = guideView;
    }

    public void remove() {
        if (guideView != null && guideView.getParent() != null) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }
}
