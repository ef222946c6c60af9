/*
 * Places children left to right and wraps to a new row when the next child would pass the right
 * edge, with fixed gaps between children and between rows. onMeasure measures each child at its
 * natural size and adds up row heights. onLayout repeats the same walk to position them, gives
 * children past the row limit an empty box, and records the height it used for getContentHeight.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class FlowLayout2 extends ViewGroup {
    private int horizontalSpacing = 5;
    private int verticalSpacing = 10;
    /**
     * Zero or less means no row limit; only a positive value caps the rows, in both measure and
     * layout.
     */
    private int maxRows = -1;
    private int contentHeight = 0;

    public FlowLayout2(Context context) {
        super(context);
    }

    public final void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public final void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public final void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        int contentWidth = r - l;
        int top = 0;
        int rows = 0;
        // Starting bottom at minus verticalSpacing puts the first row's top at 0. With spacing 10
        // and rows started by children 40 and 30 high, row one spans 0 to 40 and row two spans 50
        // to 80; each row's height comes from the child that starts it.
        int bottom = -this.verticalSpacing;
        // 从内容宽度开始，使第一个子 View 总是开启新的一行
        int left = contentWidth;
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int right = left + width;
            if (right > contentWidth) {
                ++rows;
                if (maxRows > 0 && rows > maxRows) {
                    // 超过行数限制的子 View 布局为空
                    left = 0;
                    top = 0;
                    bottom = 0;
                    right = 0;
                } else {
                    left = 0;
                    right = width;
                    top = this.verticalSpacing + bottom;
                    bottom += this.verticalSpacing + height;
                    contentHeight = bottom;
                }
            }
            child.layout(left, top, right, bottom);
            left = right + this.horizontalSpacing;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        // Only an EXACTLY width is used; otherwise widthSize stays 0 and every child with positive
        // width counts as overflowing its row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }
        int rows = 1;
        int TotalHeight = 0; // 总高度
        int rowWidthSize = 0;
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size.
            child.measure(0, 0); // 由 onLayout 控制是否绘制
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            int tWidth = rowWidthSize + cWidth; // 当前 ROW
            if (TotalHeight == 0) {
                TotalHeight = cHeight;
            }
            if (tWidth > widthSize) {
                ++rows;
                rowWidthSize = cWidth;
                if (maxRows > 0 && rows > maxRows) {
                    break;
                }
                // Example with width 300 and spacing 10, children 200 and 150 wide and 40 high:
                // the second overflows, so the height becomes 40 + 10 + 40 = 90.
                TotalHeight += verticalSpacing + cHeight; // 每增加一 ROW 就累加高度
            } else {
                rowWidthSize = tWidth;
            }
        }
        setMeasuredDimension(widthSize, TotalHeight);
    }

    public final int getContentHeight() {
        return contentHeight;
    }
}
