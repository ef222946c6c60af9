/*
 * Horizontal ruler picker whose whole state is one pixel offset: the distance from the
 * minimum-value line to the line under the centre pointer. Dragging, flinging and setValue all
 * change that offset and then call updateValue. updateValue clamps the offset, turns it into the
 * nearest line's value and notifies the listener only when that value differs. Flinging runs
 * through a Scroller that computeScroll polls. onDraw reads the same offset to place the lines so
 * the selected one sits at the view's centre, and lifting the finger or the end of a fling snaps
 * the offset onto a whole line.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 横向刻度尺：左右拖动或甩动选择数值，中间的指针指向当前值，停下时对齐到最近的刻度。
 * 范围、初始值和每格的值由属性 rulerMinValue、rulerMaxValue、rulerValue、rulerStep 给出。
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    /** 每隔几格画一条长刻度并标数字 */
    private static final int LONG_LINE_EVERY = 10;

    private float minValue;
    private float maxValue;
    private float step;
    private float value;
    /**
     * Pixel spacing between neighbouring lines; one step of value equals this many pixels of
     * offset.
     */
    private final int lineGap;
    private final int shortLineHeight;
    private final int longLineHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /** 当前值离最小值的像素距离 */
    private float offset;
    private float lastX;
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        minValue = a.getFloat(R.styleable.RulerView_rulerMinValue, 0f);
        maxValue = a.getFloat(R.styleable.RulerView_rulerMaxValue, 100f);
        step = a.getFloat(R.styleable.RulerView_rulerStep, 1f);
        value = a.getFloat(R.styleable.RulerView_rulerValue, minValue);
        a.recycle();

        lineGap = DensityUtils.dp2px(context, 8);
        shortLineHeight = DensityUtils.dp2px(context, 12);
        longLineHeight = DensityUtils.dp2px(context, 24);
        linePaint.setColor(ContextCompat.getColor(context, R.color.new_color5));
        linePaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        textPaint.setColor(ContextCompat.getColor(context, R.color.new_color4));
        textPaint.setTextSize(DensityUtils.dp2px(context, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.money_pay));
        indicatorPaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Must run after lineGap is set, since the offset is measured in lineGap units.
        setValue(value, minValue, maxValue, step);
    }

    /**
     * 设置刻度范围和当前值
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        offset = (Math.max(minValue, Math.min(selectorValue, maxValue)) - minValue) / step * lineGap;
        updateValue();
        invalidate();
    }

    public float getValue() {
        return value;
    }

    /**
     * 设置监听时先把当前值告诉对方
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
        // Passing null only stops notifications.
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    private float maxOffset() {
        // Pixel offset of the last line; e.g. range 30 to 150 with step 0.5 and lineGap 16 px
        // gives 240 * 16 = 3840 px.
        return (maxValue - minValue) / step * lineGap;
    }

    private void updateValue() {
        // Clamping here keeps drags and flings from running past either end of the scale.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        // Nearest line index, so the value jumps to the next line as soon as the pointer passes
        // the midpoint between two lines, before any snap.
        int index = Math.round(offset / lineGap);
        // 保留到一位小数，避免浮点误差
        float newValue = Math.round((minValue + index * step) * 10) / 10f;
        // Fires only on a real change, so moves within half a line notify nothing; steps finer
        // than 0.1 come out rounded, e.g. 0.25 becomes 0.3.
        if (newValue != value) {
            value = newValue;
            if (listener != null) {
                listener.onValueChange(value);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the ruler follows the finger from where
                // it stopped.
                scroller.forceFinished(true);
                lastX = event.getX();
                // Keeps scrolling parents from taking the horizontal drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes lastX - x positive, raising the offset and the
                // value as the scale slides left under the pointer.
                offset += lastX - event.getX();
                lastX = event.getX();
                updateValue();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    // Velocity is in pixels per second capped at the system maximum, and it is
                    // negated because a leftward finger must raise the offset. The fling is
                    // bounded to 0..maxOffset, and computeScroll snaps when it ends.
                    scroller.fling((int) offset, 0, -velocity, 0, 0, (int) maxOffset(), 0, 0);
                } else {
                    snapToLine();
                }
                // Nulled after recycling so the next touch obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
        }
        return true;
    }

    private void snapToLine() {
        // Rounds to the nearest multiple of lineGap; e.g. 170 px with gap 16 gives round(10.625) =
        // 11, i.e. 176 px.
        offset = Math.round(offset / lineGap) * lineGap;
        updateValue();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, its x becomes the offset each frame and invalidate keeps frames
        // coming.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            updateValue();
            if (scroller.isFinished()) {
                // A fling rarely stops on a line, so its final position is rounded onto one.
                snapToLine();
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        int lines = Math.round((maxValue - minValue) / step);
        // Only lines whose x lies inside the view, plus one on each side, are drawn; first and
        // last are clamped to the scale.
        int first = Math.max(0, (int) ((offset - center) / lineGap) - 1);
        int last = Math.min(lines, (int) ((offset + center) / lineGap) + 1);
        for (int i = first; i <= last; i++) {
            float x = center + i * lineGap - offset;
            // Every tenth line from the minimum is long and labelled with its value rounded to a
            // whole number.
            boolean longLine = i % LONG_LINE_EVERY == 0;
            canvas.drawLine(x, 0, x, longLine ? longLineHeight : shortLineHeight, linePaint);
            if (longLine) {
                String text = String.valueOf(Math.round(minValue + i * step));
                canvas.drawText(text, x, longLineHeight + textPaint.getTextSize() * 1.5f, textPaint);
            }
        }
        canvas.drawLine(center, 0, center, longLineHeight, indicatorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a long line plus its label, whose baseline is 1.5 text sizes below the
        // line.
        int height = longLineHeight + (int) (textPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
