/*
 * Returns false from dispatchTouchEvent without calling super, so this layout and all its children
 * skip every touch event and report it as unhandled.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 不分发触摸事件的布局
 */
public class LrcParentLayout extends RelativeLayout {

    public LrcParentLayout(Context context) {
        super(context);
    }

    public LrcParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LrcParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
