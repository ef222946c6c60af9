/*
 * Draws a spinning arc whose start angle comes from the time since construction, not from a frame
 * counter, so the turn speed does not depend on frame rate. onDraw requests another frame while
 * the view is visible, which keeps it turning.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一直转圈的加载指示：一段圆弧绕圆心转动
 */
public class ProgressWheel extends View {

    /**
     * 转一圈的毫秒数
     */
    private static final long TURN_MILLIS = 1000;
    /**
     * Arc length in degrees, drawn clockwise from the start angle.
     */
    private static final float ARC_SWEEP = 100f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private final long startTime = SystemClock.uptimeMillis();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        barPaint.setColor(0xFF5588FF);
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are the largest centred square inside the padding, inset by half the stroke width
        // so the stroke is not clipped at the edges.
        float inset = barPaint.getStrokeWidth() / 2f;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 250 ms into a turn the angle is 360 * 250 / 1000 - 90 = 0; the -90 puts the arc's
        // start at the top when elapsed is zero.
        long elapsed = (SystemClock.uptimeMillis() - startTime) % TURN_MILLIS;
        float startAngle = 360f * elapsed / TURN_MILLIS - 90f;
        canvas.drawArc(circleBounds, startAngle, ARC_SWEEP, false, barPaint);
        // 显示着就一直重画，弧一直转
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
