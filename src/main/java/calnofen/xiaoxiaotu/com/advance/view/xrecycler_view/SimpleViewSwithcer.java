/*
 * Sizes itself to the largest child within the parent's measure specs and places each visible
 * child at its top-left corner at its own measured size, so a single child is wrapped exactly.
 */
package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 只放一个子view的容器（加载动画用），大小跟随子view
 */
public class SimpleViewSwithcer extends ViewGroup {

    public SimpleViewSwithcer(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize keeps the child size unless the spec forbids it: an exact spec wins
        // outright, and an at-most spec of 50 shrinks an 80-pixel child to 50.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }
}
