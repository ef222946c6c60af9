/*
 * Tells the enclosing pull-to-refresh container when a pull may start: down only when the list
 * shows its top and pull-down has not been turned off, up whenever the list shows its bottom,
 * judged by canScrollVertically(-1) and canScrollVertically(1).
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.Pullable;

/**
 * 放在 PullToRefreshLayout 中的列表：滑到顶部可下拉，滑到底部可上拉
 */
public class PullableRecycleView extends RecyclerView implements Pullable {

    /**
     * Lets the host turn off pull-down on its own; canPullUp ignores this flag, so pulling up
     * stays possible.
     */
    private boolean canPullDown = true;

    public PullableRecycleView(Context context) {
        super(context);
    }

    public PullableRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    @Override
    public boolean canPullDown() {
        return canPullDown && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
