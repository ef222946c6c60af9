/*
 * Extends HackyViewPager so that, while fixed is true, it neither intercepts nor handles touch
 * events, which stops finger swipes from turning pages; while fixed is false, both calls go to the
 * parent unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

/**
 * 缩放图片时不因多指手势崩溃的ViewPager（同 HackyViewPager），还可以固定住不让手指滑动翻页
 */
public class ViewPagerFixed extends HackyViewPager {

    private boolean fixed;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true 时手指滑动不翻页
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When fixed is true, this returns false before the parent is called, so the pager never
        // takes the gesture and child views keep receiving it.
        return !fixed && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !fixed && super.onTouchEvent(ev);
    }
}
