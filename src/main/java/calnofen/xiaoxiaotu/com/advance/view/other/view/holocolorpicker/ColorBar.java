/*
 * Base for the horizontal picker bars: it measures a default size from the pointer radius, lays
 * out a thin bar inset by that radius, draws the subclass's gradient with a white pointer at
 * position along the bar, and turns touches into a new position. Subclasses supply the gradient in
 * updateShader, which runs on every size change, and react to drags in onPositionChanged, where
 * they may report to the ColorPicker given by setColorPicker.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横条的共同部分：画一条渐变，上面一个可以拖的圆点，位置 0～1
 */
abstract class ColorBar extends View {

    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF barRect = new RectF();
    protected final float pointerRadius;
    /**
     * 圆点的位置，0 在最左，1 在最右
     */
    protected float position = 1f;
    protected ColorPicker picker;

    ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerRadius = 10 * context.getResources().getDisplayMetrics().density;
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStyle(Paint.Style.FILL);
    }

    void setColorPicker(ColorPicker picker) {
        this.picker = picker;
    }

    /**
     * 按当前颜色重建渐变
     */
    protected abstract void updateShader();

    /**
     * 圆点被拖到 position 之后
     */
    protected void onPositionChanged() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 20 radii wide and one diameter plus 2 px high; at density 2 the radius
        // is 20 px, giving 400 by 42.
        setMeasuredDimension(resolveSize((int) (pointerRadius * 20), widthMeasureSpec),
                resolveSize((int) (pointerRadius * 2 + 2), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = pointerRadius / 2f;
        // The bar is one radius tall and inset by a full radius on each side, so the pointer stays
        // inside the view at both ends.
        barRect.set(pointerRadius, h / 2f - half, w - pointerRadius, h / 2f + half);
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(barRect, barPaint);
        float x = barRect.left + barRect.width() * position;
        canvas.drawCircle(x, getHeight() / 2f, pointerRadius, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The floor of 1 avoids dividing by zero before layout; the result is clamped to 0..1,
            // so a touch left of the bar gives 0.
            float width = Math.max(1f, barRect.width());
            position = Math.max(0f, Math.min(1f, (event.getX() - barRect.left) / width));
            onPositionChanged();
            invalidate();
        }
        return true;
    }
}
