/*
 * Keeps horizontal swipes inside the pager when it sits in an intercepting parent. On down it
 * stops the parent from intercepting; on each move, measured from the down point, it gives the
 * gesture back for mostly vertical drags or for swipes past the first or last page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EmotionViewPager extends ViewPager {

    private float startX;

    private float startY;

    public EmotionViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public EmotionViewPager(Context context) {
	super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

	switch (ev.getAction()) {
	    case MotionEvent.ACTION_DOWN:
		getParent().requestDisallowInterceptTouchEvent(true);
		startX = ev.getX();
		startY = ev.getY();
		break;
	    case MotionEvent.ACTION_MOVE:
		float endX = ev.getX();
		float endY = ev.getY();
		float distanceX = endX - startX;
		float distanceY = endY - startY;
		// Ties count as vertical. Example: dx -30, dy 10 on the last page is a left swipe past the
		// end, so the parent may take over.
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
		    int currentItem = getCurrentItem();
		    if (distanceX > 0) { // 向右滑动
			if (currentItem == 0) { // 第一页
			    getParent().requestDisallowInterceptTouchEvent
				    (false);
			}
		    } else { // 向左滑动
			if (currentItem == getAdapter().getCount() - 1) { // 最后一页
			    getParent().requestDisallowInterceptTouchEvent
				    (false);
			}
		    }
		} else {
		    getParent().requestDisallowInterceptTouchEvent(false);
		}
		break;
	}
	return super.dispatchTouchEvent(ev);
    }
}
