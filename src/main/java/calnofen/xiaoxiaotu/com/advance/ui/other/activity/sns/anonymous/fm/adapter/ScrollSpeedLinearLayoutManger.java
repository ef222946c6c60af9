/*
 * A linear layout manager whose smooth scrolls use a speed set by speedFactor. setSpeedSlow
 * changes speedFactor for scrolls started after it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private Context context;
    /**
     * Divided by screen density to give milliseconds per pixel. At density 3 the default gives
     * 0.03 / 3 = 0.01 ms per pixel, so 1000 px scrolls in about 10 ms.
     */
    private float speedFactor = 0.03f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothscroller = new LinearSmoothScroller(recyclerView
                .getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction is delegated to this layout manager's own computation, so only the
                // speed differs from a standard smooth scroll.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speedFactor / displayMetrics.density;
            }
        };
        smoothscroller.setTargetPosition(position);
        startSmoothScroll(smoothscroller);
    }

    /**
     * 降低滑动的速度
     */
    public void setSpeedSlow() {
        // Scaling by density cancels the division in calculateSpeedPerPixel. That gives 0.6 ms per
        // pixel on any screen, so 1000 px takes about 600 ms.
        speedFactor = context.getResources().getDisplayMetrics().density * 0.6f;
    }
}
