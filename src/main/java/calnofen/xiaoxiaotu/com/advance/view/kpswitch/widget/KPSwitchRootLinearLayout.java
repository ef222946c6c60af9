/*
 * Root layout that compares each measured height with the previous one: when it drops by more than
 * 100 dp, the first panel found by a depth-first search of its descendants is set to GONE if it is
 * visible. lastHeight carries the previous measure height between passes.
 */
package calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 放面板的根布局：高度因软键盘弹出而变小时，把正在显示的面板收起，键盘和面板不会同时占位。
 */
public class KPSwitchRootLinearLayout extends LinearLayout {

    private int lastHeight = -1;

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int minKeyboardHeight = (int) (100 * getResources().getDisplayMetrics().density);
        // lastHeight starts at -1, so the first measure only records. Example: at density 2, a
        // height going from 1800 to 1200 drops 600 px, more than 200 px, so a visible panel goes
        // GONE.
        if (lastHeight > 0 && lastHeight - height > minKeyboardHeight) {
            KPSwitchPanelRelativeLayout panel = findPanel(this);
            if (panel != null && panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
            }
        }
        lastHeight = height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Depth-first in child order; returns the first panel found, or null if there is none.
     */
    private static KPSwitchPanelRelativeLayout findPanel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof KPSwitchPanelRelativeLayout) {
                return (KPSwitchPanelRelativeLayout) child;
            }
            if (child instanceof ViewGroup) {
                KPSwitchPanelRelativeLayout panel = findPanel((ViewGroup) child);
                if (panel != null) {
                    return panel;
                }
            }
        }
        return null;
    }
}
