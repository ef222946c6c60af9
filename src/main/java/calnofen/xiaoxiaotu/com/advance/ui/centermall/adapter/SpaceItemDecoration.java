/*
 * Adds space around RecyclerView items. The four dp values are turned into pixels once in the
 * constructor through dpRatio2px and applied to each item in getItemOffsets. The first adapter
 * position is handled apart: with firstItemFlush set it keeps only its bottom space. Otherwise, in
 * vertical mode, it gets extra top or extra left space depending on hasHeaderOffset.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 首项是否不留左右上间距
     */
    private boolean firstItemFlush;
    private boolean hasHeaderOffset;
    private int layoutType;

    /**
     * 内容间距
     */
    private int top, bottom;
    private int left, right;

    public SpaceItemDecoration(Context context, boolean firstItemFlush, boolean hasHeaderOffset, int layoutType, int space)
    {
        // Uses the single space value for all four sides.
        this(context, firstItemFlush, hasHeaderOffset, layoutType, space, space, space, space);
    }

    public SpaceItemDecoration(Context context, boolean firstItemFlush, boolean hasHeaderOffset, int layoutType, int left, int right, int top, int bottom)
    {
        this.firstItemFlush = firstItemFlush;
        this.layoutType = layoutType;
        this.hasHeaderOffset = hasHeaderOffset;

        this.left = DensityUtils.dpRatio2px(context, left);
        this.right = DensityUtils.dpRatio2px(context, right);
        this.top = DensityUtils.dpRatio2px(context, top);
        this.bottom = DensityUtils.dpRatio2px(context, bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // RecyclerView reports NO_POSITION (-1) for a view with no adapter position, and that is
        // treated here like any non-first item.
        int p = parent.getChildAdapterPosition(view);
        // Any layoutType other than the vertical constant takes the horizontal branch.
        if(layoutType == StaggeredGridLayoutManager.VERTICAL)//竖排
        {
            if(p == 0){
                if (hasHeaderOffset) {
                    // The header offset makes the first item's top the sum of the converted top
                    // and bottom, for example 8 + 8 giving the pixel value of both together.
                    outRect.set(left, top + bottom, right, bottom);

                } else {
                    // Without a header offset, the first item's left edge is doubled as left +
                    // right instead.
                    outRect.set(left + right, top, right, bottom);

                }
            }
            else {
                outRect.set(left, top, right, bottom);
            }

            // Checked last so it overrides both first-item settings above.
            if(firstItemFlush && p == 0)
            {
                outRect.set( 0, 0, 0, bottom);
            }
        }

        else//横排
        {
            //首项是否不留左右上间距
            if(firstItemFlush)
            {
                if(p == 0)
                    outRect.set( 0, 0, 0, bottom);
                else
                    outRect.set( left, top, right, bottom);
            }
            else
                outRect.set( left, top, right, bottom);
        }
    }


}
