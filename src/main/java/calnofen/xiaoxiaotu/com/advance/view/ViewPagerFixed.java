package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

/**
 * 缩放图片时不因多指手势崩溃的ViewPager，同 HackyViewPager
 */
public class ViewPagerFixed extends HackyViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
