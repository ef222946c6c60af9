/*
 * Shows a title and subtitle side by side on a pill-shaped filled background whose colors come
 * from a ColorScheme.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.colors.ColorScheme;

/**
 * 显示标题和副标题的圆角标签
 */
public final class StatusLabelView extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    /**
     * The fill color stays the Paint default until applyColorScheme sets it.
     */
    private Paint backgroundPaint = new Paint();
    private RectF bounds = new RectF();

    public StatusLabelView(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this call the rounded background would
        // never be painted.
        setWillNotDraw(false);

        int horizontalPadding = DensityUtil.dpToPx(context, 11);
        int verticalPadding = DensityUtil.dpToPx(context, 3);
        int bottomPadding = DensityUtil.dpToPx(context, 2);
        setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                bottomPadding
        );

        backgroundPaint.setStyle(Paint.Style.FILL);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This margin puts a 7 dp gap between the title and the subtitle that follows it.
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 7);
        titleView.setLayoutParams(layoutParams);
        addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(subtitleView);
    }

    /**
     * Colors apply to this label only; DTImageView calls this once at construction with its
     * class-wide scheme.
     */
    public final void applyColorScheme(ColorScheme colorScheme) {
        backgroundPaint.setColor(colorScheme.getBackgroundColor());
        titleView.setTextColor(colorScheme.getTitleColor());
        subtitleView.setTextColor(colorScheme.getSubtitleColor());
    }

    public final void setTitle(String text) {
        titleView.setText(text);
    }

    public final void setSubtitle(String text) {
        subtitleView.setText(text);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        bounds.set(0, 0, width, height);

        // A radius of half the shorter side gives fully round ends: a 60×20 label gets radius 10.
        float radius = Math.min(width, height) / 2.0f;
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);

        super.onDraw(canvas);
    }

}
