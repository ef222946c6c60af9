/*
 * A ViewGroup that stretches every child over its own bounds. The work happens only when the
 * layout frame changes. Each child is measured at exactly this view's width and height and placed
 * at the origin, so all children overlap.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyMoveLayout extends ViewGroup {

    public MyMoveLayout(Context context) {
        super(context);
    }

    public MyMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyMoveLayout(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Width and height are r - l and b - t, so the child gets the same size as this
                // view, relative to this view.
                child.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
                child.layout(0, 0, r - l, b - t);
            }
        }
    }
}
