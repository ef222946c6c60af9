/*
 * A colour picker view. The outer hue ring is a sweep gradient, and dragging anywhere on the view
 * sets the hue from the touch angle. The centre circle shows the old colour on the left and the
 * new colour on the right. The hsv array is the shared state: the ring writes the hue, attached
 * bars write saturation and value through onBarChanged, and every change is pushed back to the
 * bars with setColor.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色盘：外圈是色相环，拖动选色相；中间的圆左半边是原来的颜色，右半边是新选的颜色。
 * 饱和度条（SaturationBar）和明暗条（SVBar）接上后一起决定最终颜色。
 */
public class ColorPicker extends View {

    /**
     * The first and last stops are equal so the sweep closes without a seam.
     */
    private static final int[] HUE_COLORS = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
            0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint oldCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint newCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelRect = new RectF();
    private final RectF centerRect = new RectF();
    /**
     * 8 dp in pixels; it is both the ring stroke width and the margin between the ring and the
     * view edge.
     */
    private final float wheelThickness;

    /**
     * 当前颜色的色相、饱和度、明度
     */
    private final float[] hsv = new float[]{0f, 1f, 1f};
    /**
     * Optional; every use checks for null.
     */
    private SaturationBar saturationBar;
    private SVBar svBar;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelThickness = 8 * context.getResources().getDisplayMetrics().density;
        wheelPaint.setStyle(Paint.Style.STROKE);
        wheelPaint.setStrokeWidth(wheelThickness);
        pointerPaint.setColor(Color.WHITE);
        oldCenterPaint.setColor(Color.BLACK);
        newCenterPaint.setColor(Color.BLACK);
    }

    public void addSaturationBar(SaturationBar bar) {
        saturationBar = bar;
        // The bar gets a back link for its callbacks and starts with the current colour.
        bar.setColorPicker(this);
        bar.setColor(getColor());
    }

    public void addSVBar(SVBar bar) {
        svBar = bar;
        bar.setColorPicker(this);
        bar.setColor(getColor());
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public void setColor(int color) {
        // Replaces all three hsv components and sets the new half of the centre directly to the
        // given colour.
        Color.colorToHSV(color, hsv);
        newCenterPaint.setColor(color);
        if (saturationBar != null) {
            saturationBar.setColor(color);
        }
        if (svBar != null) {
            svBar.setColor(color);
        }
        invalidate();
    }

    public void setOldCenterColor(int color) {
        oldCenterPaint.setColor(color);
        invalidate();
    }

    public void setNewCenterColor(int color) {
        newCenterPaint.setColor(color);
        invalidate();
    }

    /**
     * 让饱和度条显示这个颜色（色相）的渐变
     */
    public void changeSaturationBarColor(int color) {
        if (saturationBar != null) {
            saturationBar.setColor(color);
        }
    }

    /**
     * 条拖动时调用：换掉饱和度和明度
     */
    void onBarChanged(float saturation, float value) {
        // Only saturation and value change; the hue from the ring is kept.
        hsv[1] = saturation;
        hsv[2] = value;
        newCenterPaint.setColor(getColor());
        invalidate();
    }

    float getHue() {
        return hsv[0];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 240 dp square; the smaller resolved side is used for both sides so the ring
        // stays round.
        int preferred = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring is inset by a full stroke width, which leaves room for the 0.75-thickness
        // pointer drawn on the ring line.
        float radius = Math.min(w, h) / 2f - wheelThickness;
        float cx = w / 2f;
        float cy = h / 2f;
        wheelRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The centre circle is half the ring radius.
        float centerRadius = radius / 2f;
        centerRect.set(cx - centerRadius, cy - centerRadius, cx + centerRadius, cy + centerRadius);
        // The shader depends on the centre point, so it is rebuilt on every size change.
        wheelPaint.setShader(new SweepGradient(cx, cy, HUE_COLORS, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(wheelRect, wheelPaint);
        // drawArc runs clockwise from its start angle: 90 to 270 covers the left half (old colour)
        // and 270 to 90 covers the right half (new colour).
        canvas.drawArc(centerRect, 90, 180, true, oldCenterPaint);
        canvas.drawArc(centerRect, 270, 180, true, newCenterPaint);
        // 色相在环上的位置：红色在右边，逆时针增加
        double angle = Math.toRadians(-hsv[0]);
        float radius = wheelRect.width() / 2f;
        // With screen y pointing down, the negated angle puts hue 90 straight above the centre.
        float px = (float) (wheelRect.centerX() + radius * Math.cos(angle));
        float py = (float) (wheelRect.centerY() + radius * Math.sin(angle));
        canvas.drawCircle(px, py, wheelThickness * 0.75f, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float dx = event.getX() - wheelRect.centerX();
                float dy = event.getY() - wheelRect.centerY();
                // atan2 in screen coordinates turns clockwise, so negating it turns hue
                // counterclockwise; for example, a touch straight above the centre gives -(-90) =
                // 90.
                float hue = (float) -Math.toDegrees(Math.atan2(dy, dx));
                // Negative angles wrap into [0, 360), so a touch straight below gives -90 + 360 =
                // 270.
                if (hue < 0) {
                    hue += 360;
                }
                hsv[0] = hue;
                newCenterPaint.setColor(getColor());
                if (saturationBar != null) {
                    // The bars get the full current colour so their gradients follow the new hue.
                    saturationBar.setColor(getColor());
                }
                if (svBar != null) {
                    svBar.setColor(getColor());
                }
                invalidate();
                return true;
            default:
                // All other touch actions are consumed as well.
                return true;
        }
    }
}
