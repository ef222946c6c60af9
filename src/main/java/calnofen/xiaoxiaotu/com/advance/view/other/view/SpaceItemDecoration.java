/*
 * Spaces RecyclerView items with the same pixel inset on all four sides. An optional flag gives
 * the first two adapter positions no inset at all.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Every constructor overwrites this with a pixel value converted from dp, so the literal 4 is
     * never used as the spacing.
     */
    private int spacing = 4;
    private boolean skipFirstItems = false;

    public SpaceItemDecoration(Context context, float spacingDp) {
        spacing = DensityUtils.dp2px(context, spacingDp);
    }


    public SpaceItemDecoration(Context context, float spacingDp, boolean skipFirstItems) {
        this.skipFirstItems = skipFirstItems;
        spacing = DensityUtils.dp2px(context, spacingDp);
    }

    /**
     * Defaults to 4dp, for example 8px at density 2.
     */
    public SpaceItemDecoration(Context context) {
        this(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full spacing, so two neighbouring items end up twice the spacing
        // apart, for example 16px with 8px spacing.
        outRect.set(spacing, spacing, spacing, spacing);
        if (skipFirstItems) {
            // Positions 0 and 1 get zero insets only when the flag is set; every other position
            // keeps the spacing.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
