/*
 * Turns a vertical drag into a page change. The intercept step records the press point and takes
 * over the gesture once it has moved farther than the system touch slop. On release, the touch
 * step compares the total vertical travel with an 80 dp threshold and calls the listener for the
 * previous or the next page. downY and dragging are shared by both steps.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 打卡页的容器：向下拉超过阈值翻到上一页，向上拉超过阈值翻到下一页，由 OnRefreshListener 处理
 */
public class EarlySignInLayout extends RelativeLayout {

    private static final int PAGE_DISTANCE_DP = 80;

    private OnRefreshListener onRefreshListener;
    private int touchSlop;
    private float pageDistance;
    private float downY;
    private boolean dragging;

    public EarlySignInLayout(Context context) {
        this(context, null);
    }

    public EarlySignInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At a density of 3 the threshold is 240 px.
        pageDistance = PAGE_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Taps, and moves within the slop, stay with the child views.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // If the gesture was taken over part way through, no ACTION_DOWN reached this
                // method, so downY is the press point kept by the intercept step. With a 240 px
                // threshold, a release 300 px lower calls onLastPager, a release 300 px higher
                // calls onNextPager, and a 100 px move does nothing.
                float distance = event.getY() - downY;
                dragging = false;
                if (onRefreshListener != null) {
                    if (distance > pageDistance) {
                        onRefreshListener.onLastPager(this);
                    } else if (distance < -pageDistance) {
                        onRefreshListener.onNextPager(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }

    public interface OnRefreshListener {
        /**
         * 下拉到上一页
         */
        void onLastPager(EarlySignInLayout signInLayout);

        /**
         * 上拉到下一页
         */
        void onNextPager(EarlySignInLayout signInLayout);
    }
}
