/*
 * Holds one GradientDrawable as its background and rebuilds its color and stroke whenever a color
 * or width setter runs. The corner radius is recalculated from the height on each size change,
 * which keeps the ends rounded at any size.
 */
package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;

/**
 * 圆角（两头半圆）背景的容器：填充色和描边色可换，按钮、标签都用它做底。
 */
public class PinkCornerView extends RelativeLayout {

    /**
     * The same drawable instance is reused and reassigned on each update.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int fillColor;
    private int strokeColor;
    /**
     * Stays 0 until configView is called, so by default no stroke is drawn.
     */
    private int strokeWidth;

    public PinkCornerView(Context context) {
        this(context, null);
    }

    public PinkCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinkCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillColor = ContextCompat.getColor(context, R.color.new_color6);
        strokeColor = ContextCompat.getColor(context, R.color.transparent);
        // Must run after the colors are set, because the background is applied straight from these
        // fields.
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes both ends semicircles: a 40 px tall view gets radius 20. Until the
        // first layout the radius is 0 and the corners are square.
        background.setCornerRadius(h / 2f);
        invalidate();
    }

    /**
     * @param colorRes 填充色的资源id
     */
    public void setFillColor(int colorRes) {
        fillColor = ContextCompat.getColor(getContext(), colorRes);
        // Only the fill changes; the stroke color and width are kept.
        updateBackground();
    }

    /**
     * @param strokeColorRes 描边色的资源id
     * @param fillColorRes   填充色的资源id
     * @param strokeWidthDp  描边宽度，dp
     */
    public void configView(int strokeColorRes, int fillColorRes, int strokeWidthDp) {
        strokeColor = ContextCompat.getColor(getContext(), strokeColorRes);
        fillColor = ContextCompat.getColor(getContext(), fillColorRes);
        // Converts dp to pixels and rounds: 1 dp at density 2.75 gives 3 px.
        strokeWidth = Math.round(strokeWidthDp * getResources().getDisplayMetrics().density);
        updateBackground();
    }

    private void updateBackground() {
        background.setColor(fillColor);
        background.setStroke(strokeWidth, strokeColor);
        setBackground(background);
    }
}
