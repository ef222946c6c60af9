/*
 * Draws a rounded-rectangle border, and optionally a fill under it, before the RelativeLayout's
 * own content. One Paint serves both: onDraw switches it to FILL for the optional fill, then back
 * to STROKE for the border. The border uses the highlight color while highlighted and the default
 * gray otherwise. The radius is either the set corner radius or, by default, half the shorter
 * side.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.valnezo.sdk.DensityUtil;

public final class RoundedRelativeLayout extends RelativeLayout {
    private Paint strokePaint = new Paint();
    private RectF rect = new RectF();

    private boolean fillEnabled = false;
    private int fillColor = Color.WHITE;

    private boolean highlighted = false;
    private int highlightColor = Color.WHITE;

    private int cornerRadius = -1;


    public RoundedRelativeLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; clearing this flag lets the border drawing run.
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.toPixels(context, 1));
        strokePaint.setColor(0xFFDEDEDE); // default
    }

    /**
     * Sets the background fill color and whether the fill is drawn.
     */
    public final void setFillColor(int fillColor, boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
        this.fillColor = fillColor;
    }

    /**
     * Sets the highlight border color and whether the highlight is shown.
     */
    public final void setHighlight(int highlightColor, boolean highlighted) {
        this.highlighted = highlighted;
        this.highlightColor = highlightColor;
    }

    /**
     * Zero or a negative value selects the pill radius computed in onDraw. None of these setters
     * invalidate, so a change shows on the next redraw.
     */
    public final void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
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
            // The pill radius is half the shorter side, e.g. 200 by 60 gives 30.
            rx = Math.min(width, height) / 2.0f;
        }
        if (fillEnabled) {
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(fillColor);
            canvas.drawRoundRect(rect, rx, rx, strokePaint);
            // Restoring STROKE leaves the shared paint ready for the border below and for the next
            // draw.
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        if (highlighted) {
            strokePaint.setColor(highlightColor);
        } else {
            // The default gray is set again on every draw, so turning the highlight off takes
            // effect on the next redraw.
            strokePaint.setColor(0xFFDEDEDE);
        }
        canvas.drawRoundRect(rect, rx, rx, strokePaint);
        super.onDraw(canvas);
    }
}
