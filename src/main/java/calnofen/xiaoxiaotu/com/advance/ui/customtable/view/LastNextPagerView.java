/*
 * Draws a two-stroke arrow mark from a movable centre point, with both arms ending 15px above the
 * view's middle and 20px to either side of it. Layout sets the resting geometry. updateView,
 * updateLineView and recoverView change only the centre point's height and redraw.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;

public class LastNextPagerView extends View {

    private Paint paint = null;
    private int leftY;
    private int leftX;
    private int rightY;
    private int rightX;
    private int centreY;
    private int centreX;
    private int standardY;

    public LastNextPagerView(Context context) {
        super(context);
        init();
    }

    public LastNextPagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LastNextPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Round-capped 5px strokes in the pager colour, drawn unfilled.
        paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.table_dress_pager_lastnext));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // All points are relative to the view's own size. For a view 60px wide and 100px tall, the
        // centre starts at (30, 50) and the arm ends sit at (10, 35) and (50, 35).
        standardY = (bottom - top) / 2;
        centreX = (right - left) / 2;
        centreY = (bottom - top) / 2;
        leftY = centreY - 15;
        leftX = centreX - 20;
        rightY = centreY - 15;
        rightX = centreX + 20;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(centreX, centreY, leftX, leftY, paint);
        canvas.drawLine(centreX, centreY, rightX, rightY, paint);
    }


    /**
     * Accepts y only between the arm ends' height and the resting middle. In the example above, 40
     * moves the centre, while 30 or 60 are ignored.
     */
    public void updateView(int y) {
        if (y >= rightY && standardY >= y) {
            centreY = y;
            invalidate();
        }
    }

    /**
     * Raises the centre to the arm ends' height, which draws the two strokes as one flat line.
     */
    public void updateLineView() {
        centreY = rightY;
        invalidate();
    }

    public void recoverView() {
        centreY = standardY;
        invalidate();
    }
}
