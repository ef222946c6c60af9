/*
 * The curve is rebuilt on every draw from the current end point. That end point tracks the view's
 * size through onSizeChanged, while the start stays at the origin and the control point is fixed
 * at (600, 900) pixels whatever the size. One paint, set in onDraw to a black 20-pixel stroke,
 * draws both the curve and the control-point marker. All touch events are consumed without acting
 * on them.
 */
package calnofen.xiaoxiaotu.com.advance.view.bezier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one quadratic curve from the top-left corner to the bottom-right corner through a
 * hard-coded control point, and marks the control point.
 */
public class BezierView extends View {
    private final String tag = "BezierView";

    private Paint paint;

    private Point startPoint;
    private Point endPoint;
    private Point controlPoint;
    private Point midPoint;
    private int strokeWidth = 20;

    /**
     * Reused across draws and reset before each rebuild, so old segments do not pile up.
     */
    private Path path;

    public BezierView(Context context) {
        this(context, null);
    }

    public BezierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化一些必备的数据,包括两个端点的位置，画笔等.
     */
    private void init(Context context) {
        paint = new Paint();
        path = new Path();
        startPoint = new Point(0, 0);
        // getWidth and getHeight are still 0 during construction, before layout. So midPoint and
        // endPoint both start at (0,0) and are updated in onSizeChanged.
        midPoint = new Point(getWidth() / 2, getHeight() / 2);
        endPoint = new Point(getWidth(), getHeight());
        controlPoint = new Point(600, 900);

        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Real sizes arrive here after layout; for a 1080 by 1920 view the end point becomes
        // (1080, 1920) and midPoint becomes (540, 960).
        midPoint.set(w / 2, h / 2);
        endPoint.set(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(startPoint.x, startPoint.y);
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        canvas.drawPath(path, paint);

        // The marker is a single point drawn with the same 20-pixel stroke, so it appears as a dot
        // of that width.
        canvas.drawPoint(controlPoint.x, controlPoint.y, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so the events are not passed back up to parents
        // even though nothing is done with them.
        return true;
    }

}
