/*
 * Shows a row of page dots centred in a horizontal LinearLayout, one ImageView per page.
 * initIndicator rebuilds the dots and marks the first one, and setSelectedPage switches the
 * checked and unchecked images.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;

/**
 * 翻页圆点指示器：initIndicator 按页数生成圆点，setSelectedPage 点亮当前页
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int count) {
        // Old dots are removed first, so calling this again for a new page count does not add to
        // the old ones.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(new ImageView(getContext()));
        }
        // With a count of 0 there are no children, and this call changes nothing.
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        // Every dot is reset on each call, so a page outside 0..count-1 leaves all dots unchecked.
        for (int i = 0; i < getChildCount(); i++) {
            ImageView image = (ImageView) getChildAt(i);
            image.setImageResource(i == page ? R.drawable.circle_guide_checked : R.drawable.circle_guide_not_checked);
        }
    }
}
