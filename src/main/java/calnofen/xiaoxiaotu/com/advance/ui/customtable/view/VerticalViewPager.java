/*
 * Makes the horizontal ViewPager page vertically by swapping each touch's X and Y before the pager
 * sees it, and by moving each page so that page motion runs along the Y axis. Once
 * setmIsUnableScroll(true) is called, both the intercept path and the touch path return false at
 * once, so only calls from code change the page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向翻页的ViewPager；setmIsUnableScroll(true) 后不响应手势，只能代码翻页
 */
public class VerticalViewPager extends ViewPager {

    private boolean mIsUnableScroll = false;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The vertical wrapper is installed even when no caller transformer is given, because the
        // vertical placement of pages comes from it; over-scroll is turned off so the pager's
        // horizontal edge effect is not drawn.
        setPageTransformer(true, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setmIsUnableScroll(boolean mIsUnableScroll) {
        this.mIsUnableScroll = mIsUnableScroll;
    }

    /**
     * 平滑翻到指定页，超出范围时停在首页或末页
     */
    public void setCurrentItemScroll(int item) {
        setCurrentItem(item, true);
    }

    /**
     * 先把横向翻页换成竖向，再交给传入的 transformer
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one page away are hidden. For nearer pages, translationX cancels
                // the pager's own horizontal shift and translationY moves the page vertically: at
                // position 0.5 on a 1080x1920 page, X moves by -540 and Y by 960.
                if (position < -1 || position > 1) {
                    page.setAlpha(0);
                } else {
                    page.setAlpha(1);
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
            }
        });
    }

    /**
     * 交换触摸事件的X、Y
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // The mapping is proportional because width and height differ: in a 1080x1920 view, a
        // touch at y=960 becomes x=540. Applying it twice gives back the original point.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsUnableScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps the same MotionEvent back after the intercept check, so handlers that receive it
        // next see the real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIsUnableScroll) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
