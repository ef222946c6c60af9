/*
 * Horizontal scroll container that records where a touch starts and consumes each later move event
 * whose position differs from that start.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomScrollview extends HorizontalScrollView {

    public CustomScrollview(Context context) {
        super(context);
    }

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Raw screen coordinates of the last ACTION_DOWN; each move is compared with them.
     */
    private int downX;
    private int downY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();

                // Any nonzero shift, e.g. down at x=100 and move at x=101, returns true here, so
                // that move event never reaches HorizontalScrollView's own handling. Other actions
                // and zero-shift moves fall through to super.
                if (Math.abs(moveY - downY) > 0 || Math.abs(moveX - downX) > 0) {
                    return true;
                }

                break;
        }

        return super.onTouchEvent(ev);
    }
}
