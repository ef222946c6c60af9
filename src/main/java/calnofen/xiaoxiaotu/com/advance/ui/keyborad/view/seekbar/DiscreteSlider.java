/*
 * Draws six evenly spaced ticks on a line between the paddings and a thumb on the current tick,
 * which ranges from 0 to 5. Touches snap to the nearest tick and notify the listener only when the
 * tick changes. setPosition moves the thumb without notifying anyone.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分档滑块：一条带刻度的横线，滑块只停在刻度上，停到新刻度时通知 OnDiscreteSliderChangeListener
 */
public class DiscreteSlider extends View {

    private static final int TICK_MARK_COUNT = 6;

    private int position;
    private Drawable thumb;
    private OnDiscreteSliderChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half of the default thumb size, 10 dp. The first and last ticks are also inset by this
     * amount.
     */
    private final float radius;

    public DiscreteSlider(Context context) {
        this(context, null);
    }

    public DiscreteSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 10 * density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.GRAY);
    }

    public void setOnDiscreteSliderChangeListener(OnDiscreteSliderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 移到某一档，超出范围时取最近的一档；不通知监听器
     */
    public void setPosition(int position) {
        // Values below 0 become 0, and values above 5 become 5.
        this.position = Math.max(0, Math.min(TICK_MARK_COUNT - 1, position));
        invalidate();
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb diameter plus vertical padding, or the drawable's height if that
        // is taller, and resolveSize then applies the parent's limits. The width is left to the
        // parent.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        if (thumb != null) {
            height = Math.max(height, thumb.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float startX() {
        return getPaddingLeft() + radius;
    }

    private float tickSpace() {
        // Six ticks have five gaps. A 520 px wide view with no padding and a 30 px radius gives a
        // gap of (520 - 60) / 5 = 92 px.
        return (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius) / (TICK_MARK_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float space = tickSpace();
        canvas.drawLine(startX(), cy, startX() + space * (TICK_MARK_COUNT - 1), cy, linePaint);
        for (int i = 0; i < TICK_MARK_COUNT; i++) {
            float x = startX() + space * i;
            canvas.drawLine(x, cy - radius / 2, x, cy + radius / 2, linePaint);
        }
        float thumbX = startX() + space * position;
        if (thumb != null) {
            // A drawable with no intrinsic size is drawn at the default diameter.
            int w = thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() : (int) (radius * 2);
            int h = thumb.getIntrinsicHeight() > 0 ? thumb.getIntrinsicHeight() : (int) (radius * 2);
            thumb.setBounds((int) (thumbX - w / 2f), (int) (cy - h / 2f), (int) (thumbX + w / 2f), (int) (cy + h / 2f));
            thumb.draw(canvas);
        } else {
            canvas.drawCircle(thumbX, cy, radius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float space = tickSpace();
                // The touch rounds to the nearest tick. With a 92 px gap and the start at 30 px, a
                // touch at x = 200 gives 170 / 92 = 1.85, which is tick 2. A zero or negative gap
                // always gives tick 0.
                int newPosition = space > 0 ? Math.round((event.getX() - startX()) / space) : 0;
                newPosition = Math.max(0, Math.min(TICK_MARK_COUNT - 1, newPosition));
                // Moves that stay on the same tick send nothing, and a tick change seen on
                // ACTION_DOWN is reported too.
                if (newPosition != position) {
                    position = newPosition;
                    invalidate();
                    if (listener != null) {
                        listener.onPositionChanged(position);
                    }
                }
                // Down, move and up are all consumed, so the slider keeps receiving the drag.
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnDiscreteSliderChangeListener {
        void onPositionChanged(int position);
    }
}
