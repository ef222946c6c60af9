/*
 * A HorizontalScrollView that records its latest horizontal scroll offset and forwards each scroll
 * change to one optional listener. Hover events are never intercepted, so they reach the child
 * views.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class TableHorizontalScrollView extends HorizontalScrollView {

    private Context context;
    private final String TAG="TableHorizontalScrollView";
    public TableHorizontalScrollView(Context context) {
        this(context,null);
    }

    public TableHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return false;
    }


    private int left;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // left only tracks values from this callback or from setTableScrollX; neither moves the
        // view.
        left = l;
        if (mOnScrollChanged != null){
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
        LogUtil.d(TAG,"left"+left);
    }

    /**
     * Only one listener is kept: setting a new one replaces the old one, and null stops
     * forwarding.
     */
    private OnScrollChanged mOnScrollChanged;

    public interface OnScrollChanged {
        void onScroll(int x, int y, int oldX, int oldY);
    }

    public int getTableScrollX(){
        return left;
    }

    /**
     * Overwrites the stored offset only; the next scroll change replaces it with the real
     * position.
     */
    public void setTableScrollX(int x){
       this.left = x;
    }
    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
       mOnScrollChanged = onScrollChanged;
    }
}
