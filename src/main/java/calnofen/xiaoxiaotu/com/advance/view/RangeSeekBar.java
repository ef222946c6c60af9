/*
 * A two-thumb range slider whose positions are percentages from 0 to 100. Touch picks the nearer
 * thumb on press, moves it while keeping the minimum gap, and reports before, changed and after to
 * the listener. toX and toProgress convert between percent and pixels over the track, which starts
 * and ends paddingEdge in from each side.
 */
package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;

/**
 * 选一段范围的拖动条：左右两个滑块，进度按 0～100 的百分比计，两块之间至少隔 minRangeProgress。
 * 两头各留 paddingEdge（滑块半宽）不算进进度。
 */
public class RangeSeekBar extends View {

    private static final double MAX_PROGRESS = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; it is both the thumb radius limit and the inset of the track from each
     * side.
     */
    private final int paddingEdge;

    private double progressLow = 0;
    private double progressHigh = MAX_PROGRESS;
    private double minRangeProgress = 0;
    /**
     * Chosen on ACTION_DOWN and kept for the whole drag.
     */
    private boolean draggingLeft;
    private boolean dragging;
    private OnSeekBarChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 3 this is 36 px.
        paddingEdge = (int) (12 * density);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.light_gray));
        rangePaint.setColor(ContextCompat.getColor(context, R.color.new_color6));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.white));
        thumbPaint.setShadowLayer(2 * density, 0, 0, 0x40000000);
    }

    /**
     * 滑块半宽，进度条两头留出的边距
     */
    public int getPaddingEdge() {
        return paddingEdge;
    }

    public void setProgressLow(double progressLow) {
        // Clamped to [0, progressHigh], so raising low above high stops at high.
        this.progressLow = Math.max(0, Math.min(progressLow, progressHigh));
        invalidate();
    }

    public void setProgressHigh(double progressHigh) {
        // Clamped to [progressLow, 100]; when both ends change, the order of the two setters
        // decides which clamp applies.
        this.progressHigh = Math.min(MAX_PROGRESS, Math.max(progressHigh, progressLow));
        invalidate();
    }

    /**
     * 两个滑块之间最少相隔的进度（百分比）
     */
    public void setMinRangeProgress(double minRangeProgress) {
        // Only stored, not applied to the current thumbs; the gap is enforced on the next drag.
        this.minRangeProgress = Math.max(0, Math.min(minRangeProgress, MAX_PROGRESS));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float trackWidth() {
        // At least 1 so the divisions below never divide by zero on a narrow view.
        return Math.max(1, getWidth() - 2 * paddingEdge);
    }

    private float toX(double progress) {
        // For example, width 1000 and paddingEdge 36 give a 928 px track, so 50 percent maps to 36
        // + 464 = 500.
        return (float) (paddingEdge + trackWidth() * progress / MAX_PROGRESS);
    }

    private double toProgress(float x) {
        // Touches left of the track give 0 and touches right of it give 100.
        double progress = (x - paddingEdge) / trackWidth() * MAX_PROGRESS;
        return Math.max(0, Math.min(MAX_PROGRESS, progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is two paddingEdge, enough for a full thumb.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(paddingEdge * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The track is half a paddingEdge thick, drawn centred on the view's middle.
        float lineHalf = paddingEdge / 4f;
        canvas.drawRect(paddingEdge, cy - lineHalf, getWidth() - paddingEdge, cy + lineHalf, trackPaint);
        float left = toX(progressLow);
        float right = toX(progressHigh);
        canvas.drawRect(left, cy - lineHalf, right, cy + lineHalf, rangePaint);
        // The radius is kept inside the view height and reduced by 1 px, which leaves room for the
        // shadow.
        float radius = Math.min(paddingEdge, getHeight() / 2f) - 1;
        canvas.drawCircle(left, cy, radius, thumbPaint);
        canvas.drawCircle(right, cy, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float lowX = toX(progressLow);
                float highX = toX(progressHigh);
                // The nearer thumb is chosen. When the two overlap, a touch at or left of them
                // takes the left thumb and a touch to the right takes the right one, so the thumbs
                // can be pulled apart either way.
                draggingLeft = lowX == highX ? x <= lowX : Math.abs(x - lowX) <= Math.abs(x - highX);
                dragging = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    // The press itself also moves the thumb, so a tap jumps the chosen thumb to
                    // the touch point.
                    listener.onProgressBefore();
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onProgressAfter();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        double progress = toProgress(x);
        if (draggingLeft) {
            // The left thumb stops minRangeProgress short of the right; for example, with high 60
            // and gap 10, a drag to 70 gives 50.
            progressLow = Math.min(progress, progressHigh - minRangeProgress);
            // The clamp to 0 comes last, so when high is less than the gap, low sits at 0 and the
            // gap shrinks.
            progressLow = Math.max(0, progressLow);
        } else {
            // The right thumb stays minRangeProgress above the left and is then capped at 100.
            progressHigh = Math.max(progress, progressLow + minRangeProgress);
            progressHigh = Math.min(MAX_PROGRESS, progressHigh);
        }
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, draggingLeft, progressLow, progressHigh);
        }
    }

    public interface OnSeekBarChangeListener {
        /**
         * 开始拖动
         */
        void onProgressBefore();

        /**
         * @param isLeftAction 拖的是左滑块
         */
        void onProgressChanged(RangeSeekBar rangeSeekBar, boolean isLeftAction, double progressLow, double progressHigh);

        /**
         * 松手
         */
        void onProgressAfter();
    }
}
