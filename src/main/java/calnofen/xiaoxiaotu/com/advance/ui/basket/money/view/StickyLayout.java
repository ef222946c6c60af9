/*
 * Vertical layout that collapses and regrows a header child by setting its layout-params height
 * between 0 and the height it had at first layout. onInterceptTouchEvent takes over a clear
 * vertical drag when the header can still collapse (upward) or, with the listener's consent,
 * expand (downward). onTouchEvent then adds each move to the height and snaps it fully open or
 * shut on release.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;

/**
 * 上面是头部（id为 sticky_header），下面是内容。向上拖动时头部收起，
 * 内容滚到顶（{@link OnGiveUpTouchEventListener#giveUpTouchEvent} 返回true）后向下拖动再展开。
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        /**
         * 内容已经在最顶部，可以把拖动交给头部
         */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    private View header;
    /**
     * -1 until the first layout that finds the header; later changes to the header's natural
     * height are not picked up.
     */
    private int originalHeaderHeight = -1;
    private int headerHeight;
    private OnGiveUpTouchEventListener giveUpTouchEventListener;
    private final int touchSlop;
    private float lastY;
    private float downX;
    private float downY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
        giveUpTouchEventListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (header == null) {
            header = findViewById(R.id.sticky_header);
        }
        if (header != null && originalHeaderHeight < 0) {
            // Read after super.onLayout, before any collapse, so it is the header's full size.
            originalHeaderHeight = header.getMeasuredHeight();
            headerHeight = originalHeaderHeight;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No header, or one of zero height, disables dragging altogether.
        if (header == null || originalHeaderHeight <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // lastY starts at the down point, so the first move handled in onTouchEvent
                // applies the whole distance since the down, slop included.
                lastY = downY;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Drags within the touch slop or more horizontal than vertical stay with the
                // children.
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                if (dy < 0 && headerHeight > 0) {
                    return true;
                }
                // Expanding needs a header not yet full and a listener confirming the content is
                // at its top; without a listener the header never reopens by dragging.
                return dy > 0 && headerHeight < originalHeaderHeight && giveUpTouchEventListener != null
                        && giveUpTouchEventListener.giveUpTouchEvent(event);
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A downward finger (positive delta) grows the header; setHeaderHeight clamps the
                // result.
                setHeaderHeight(headerHeight + (int) (event.getY() - lastY));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手时收起或展开到底
                setHeaderHeight(headerHeight > originalHeaderHeight / 2 ? originalHeaderHeight : 0);
                return true;
            default:
                // Returning true, ACTION_DOWN included, keeps the rest of the gesture coming here
                // when no child took it.
                return true;
        }
    }

    public void setHeaderHeight(int height) {
        // Does nothing before the first layout, since the header is looked up there.
        if (header == null) {
            return;
        }
        headerHeight = Math.max(0, Math.min(height, originalHeaderHeight));
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Setting the params back with the new height triggers a layout at that height.
        lp.height = headerHeight;
        header.setLayoutParams(lp);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }
}
