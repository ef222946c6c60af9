// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// A line chart (as used inside a ViewPager): each line of its data is drawn through its points with
// a circle on each point, the left y axis's labels (five steps over the values' range) on the left
// and the x axis's labels below; the right y axis is drawn as a thin line when enabled. A tap on or
// near a point selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChartInViewPager extends View {

    private static final int Y_LABELS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int touchSlop;
    private LineData data;
    private OnChartValueSelectedListener selectedListener;
    private float downX;
    private float downY;

    // the value range shown and the drawing area, worked out in onDraw
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public LineChartInViewPager(Context context) {
        this(context, null);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        axisPaint.setColor(0xFFDDDDDD);
        axisPaint.setStrokeWidth(dp(1));
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Works out the value range of all points; false when there is no point to draw. */
    private boolean measureRange() {
        boolean any = false;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    if (!any) {
                        minX = maxX = e.getX();
                        minY = maxY = e.getY();
                        any = true;
                    } else {
                        minX = Math.min(minX, e.getX());
                        maxX = Math.max(maxX, e.getX());
                        minY = Math.min(minY, e.getY());
                        maxY = Math.max(maxY, e.getY());
                    }
                }
            }
        }
        if (!any) {
            return false;
        }
        // a tenth of the range above and below, so no point sits on the edge
        float margin = maxY > minY ? (maxY - minY) / 10 : Math.max(1, Math.abs(maxY) / 10);
        minY -= margin;
        maxY += margin;
        return true;
    }

    private float xToPixel(float x) {
        return maxX > minX ? left + (x - minX) / (maxX - minX) * (right - left) : (left + right) / 2;
    }

    private float yToPixel(float y) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no points nothing is drawn, unlike MPAndroidChart, which writes a no-data text.
        if (!measureRange()) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float labelWidth = 0;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < Y_LABELS; i++) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(axisLeft.getFormattedLabel(yLabelValue(i))));
            }
        }
        left = getPaddingLeft() + labelWidth + dp(8);
        top = getPaddingTop() + dp(16);
        // room for half a label on the right, so the last x label is not cut
        right = getWidth() - getPaddingRight() - dp(24);
        bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? textHeight + dp(8) : dp(8));
        if (right <= left || bottom <= top) {
            return;
        }

        // axes
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, axisPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < Y_LABELS; i++) {
                float value = yLabelValue(i);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - dp(4), yToPixel(value) - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
        }
        if (axisRight.isEnabled()) {
            // Only a line is drawn here, unlike MPAndroidChart, which also labels the right axis
            // by default.
            canvas.drawLine(right, top, right, bottom, axisPaint);
        }
        if (xAxis.isEnabled()) {
            // Labels always go below the chart here, while MPAndroidChart puts the x axis at the
            // top by default.
            drawXLabels(canvas, bottom + dp(4) - metrics.ascent);
        }

        // lines and their points
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            path.reset();
            for (int i = 0; i < entries.size(); i++) {
                float px = xToPixel(entries.get(i).getX());
                float py = yToPixel(entries.get(i).getY());
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            circlePaint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                canvas.drawCircle(xToPixel(e.getX()), yToPixel(e.getY()), dp(4), circlePaint);
            }
        }
    }

    /** The i-th of the y labels, spread evenly from the lowest to the highest value shown. */
    private float yLabelValue(int i) {
        return minY + (maxY - minY) * i / (Y_LABELS - 1);
    }

    /**
     * Labels at every granularity step of x (every point's x when granularity is 1); when they
     * would overlap, only every second, fourth ... one is drawn.
     */
    private void drawXLabels(Canvas canvas, float baseline) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : Math.max((maxX - minX) / 5, 1);
        float first = (float) Math.ceil(minX / step) * step;
        float widest = 0;
        for (float x = first; x <= maxX; x += step) {
            widest = Math.max(widest, textPaint.measureText(xAxis.getFormattedLabel(x)));
        }
        while (maxX > minX && (right - left) / ((maxX - minX) / step) < widest + dp(8)) {
            step *= 2;
        }
        for (float x = first; x <= maxX; x += step) {
            canvas.drawText(xAxis.getFormattedLabel(x), xToPixel(x), baseline, textPaint);
        }
    }

    /** A tap (a touch that did not move) selects the nearest point within 24dp, or none. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    select(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                // Drags and pinches do nothing here, unlike MPAndroidChart, which pans and zooms
                // by default.
                return super.onTouchEvent(event);
        }
    }

    private void select(float touchX, float touchY) {
        if (selectedListener == null) {
            return;
        }
        Entry nearest = null;
        int nearestSet = -1;
        float nearestDistance = dp(24);
        if (data != null && measureRange() && right > left) {
            for (int s = 0; s < data.getDataSets().size(); s++) {
                for (Entry e : data.getDataSets().get(s).getEntries()) {
                    float distance = (float) Math.hypot(xToPixel(e.getX()) - touchX, yToPixel(e.getY()) - touchY);
                    if (distance <= nearestDistance) {
                        nearestDistance = distance;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
        }
        if (nearest != null) {
            // Nothing marks the chosen point, unlike MPAndroidChart, which draws highlight lines
            // on it.
            selectedListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearestSet));
        } else {
            selectedListener.onNothingSelected();
        }
    }
}
