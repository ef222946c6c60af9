/*
 * Panel that takes the keyboard's place: refreshHeight, driven by KeyboardUtil, sets its layout
 * height to the latest keyboard height unless ignoreRecommendHeight is set. onKeyboardShowing
 * turns it GONE when the keyboard closes while it is only INVISIBLE.
 */
package calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 和软键盘切换显示的面板（表情、工具等）：高度跟随键盘高度，除非忽略推荐高度。
 */
public class KPSwitchPanelRelativeLayout extends RelativeLayout {

    private boolean ignoreRecommendHeight = false;

    public KPSwitchPanelRelativeLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true 时面板保持布局里的高度，不随键盘高度变
     */
    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }

    public void refreshHeight(int keyboardHeight) {
        if (ignoreRecommendHeight) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // refreshHeight runs on every global layout while the keyboard shows, so an unchanged
        // height requests no new layout; null layout params are ignored.
        if (lp != null && lp.height != keyboardHeight) {
            lp.height = keyboardHeight;
            requestLayout();
        }
    }

    /**
     * 键盘收起时，为键盘占位而隐藏（INVISIBLE）的面板也一并收起
     */
    public void onKeyboardShowing(boolean showing) {
        if (!showing && getVisibility() == INVISIBLE) {
            setVisibility(GONE);
        }
    }
}
