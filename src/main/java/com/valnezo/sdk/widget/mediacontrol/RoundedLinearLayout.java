/*
 * Paints a light gray rounded rectangle over the whole canvas before the LinearLayout draws its
 * own content, using a corner radius of toPixels(8).
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.valnezo.sdk.DensityUtil;

public final class RoundedLinearLayout extends LinearLayout {
    private Paint paint = new Paint();
    private RectF rect = new RectF();

    private boolean fillEnabled = false;
    private int fillColor = Color.WHITE;

    private boolean highlighted = false;
    private int highlightColor = Color.WHITE;

    private int cornerRadius = -1;

    public RoundedLinearLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; clearing this flag lets the background drawing run.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(DensityUtil.toPixels(context, 1));
        paint.setColor(0xFFF4F4F4);
        cornerRadius = DensityUtil.toPixels(context, 8);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height is measured under the same
        // mode and size as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        rect.set(0, 0, width, height);

        float rx = 0f;
        if (cornerRadius > 0) {
            rx = cornerRadius;
        } else {
            // With no positive radius the corners become half the shorter side, e.g. 200 by 60
            // gives 30 and a pill shape.
            rx = Math.min(width, height) / 2.0f;
        }
        canvas.drawRoundRect(rect, rx, rx, paint);
        super.onDraw(canvas);
    }
}
