/*
 * Adds spacing around RecyclerView items by reporting per-item offsets, with every gap converted
 * from dp-ratio units to pixels once in the constructor. getItemOffsets applies all four gaps to
 * each item, except that the item at adapter position 0 of a horizontal list (isXRecycle true)
 * keeps only the bottom gap.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int bottom_space;

    private int right_space;

    private int left_space;

    private int top_space;

    private boolean isXRecycle;

    private int spanCount;

    /**
     * Uses one value for all four sides; for example, passing 5 gives every side
     * dpRatio2px(context, 5) pixels.
     */
    public SpaceItemDecoration(Context context, boolean isXRecycle, int spanCount, int right_bottom_space) {
        this(context, isXRecycle, spanCount, right_bottom_space, right_bottom_space, right_bottom_space, right_bottom_space);
    }

    /**
     * Stores pixel values, so getItemOffsets does no unit conversion per call.
     */
    public SpaceItemDecoration(Context context, boolean isXRecycle, int spanCount, int left_space, int right_space, int top_space, int bottom_space) {
        this.isXRecycle = isXRecycle;
        this.spanCount = spanCount;
        this.left_space = DensityUtils.dpRatio2px(context, left_space);
        this.right_space = DensityUtils.dpRatio2px(context, right_space);
        this.top_space = DensityUtils.dpRatio2px(context, top_space);
        this.bottom_space = DensityUtils.dpRatio2px(context, bottom_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // If the view is not bound to an adapter position, this is RecyclerView.NO_POSITION (-1),
        // so it gets the full four-sided spacing.
        int pos = parent.getChildAdapterPosition(view);
        // Both branches give the same result, so spanCount does not change the offsets: only
        // isXRecycle and pos == 0 decide between bottom-only and four-sided spacing.
        if (spanCount == 1) {//单列
            outRect.set(left_space, top_space, right_space, bottom_space);
            if (isXRecycle && pos == 0) {//如果是横向并且是第一个control
                outRect.set(0, 0, 0, bottom_space);
            }
        } else {//多列

            if (isXRecycle) {
                if (pos == 0) {//如果是横向并且是第一个control
                    outRect.set(0, 0, 0, bottom_space);
                } else {
                    outRect.set(left_space, top_space, right_space, bottom_space);
                }
            } else {
                outRect.set(left_space, top_space, right_space, bottom_space);
            }

        }
    }
}
