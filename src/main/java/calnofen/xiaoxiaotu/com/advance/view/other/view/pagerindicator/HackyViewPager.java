/*
 * Wraps ViewPager's touch interception and touch handling in try/catch for
 * IllegalArgumentException, printing the trace and returning false so the event counts as neither
 * intercepted nor handled.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the IllegalArgumentException some multi-touch gestures (zooming in a
 * page) raise inside ViewPager's touch interception.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the touch stream with the child instead of crashing.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Reports the event as unhandled instead of crashing.
            return false;
        }
    }
}
