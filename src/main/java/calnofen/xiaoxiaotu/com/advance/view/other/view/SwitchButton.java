/*
 * Draws a checkbox as one of two bitmaps and sizes the view exactly to the "on" bitmap. It keeps
 * its own checked flag in place of the base class's state. setChecked and changeChecked swap the
 * bitmap shown, request a redraw and call the listener registered through setOnCheckedChanged. A
 * click reaches setChecked through the inherited click handling, which calls toggle. setImg
 * replaces both images after construction by decoding the new resources and re-running init.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import calnofen.xiaoxiaotu.com.R;

public class SwitchButton extends CheckBox {
    /**
     * Set through setOnCheckedChanged. The base class's own listener is a separate one, and this
     * class's setChecked never passes anything to it because it does not call super.setChecked.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    public void setOnCheckedChanged(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private CompoundButton.OnCheckedChangeListener secondListener;
    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Bitmap currentBitmap;
    private Paint paint;
    private RectF bounds;
    private int width;
    private int height;
    /**
     * Re-entrancy guard. While the listeners run, a nested setChecked or changeChecked still
     * updates the state and the image but sends no second notification, so a listener that flips
     * the switch cannot recurse.
     */
    private boolean notifying;
    private Context context;
    private Resources resources;

    public SwitchButton(Context context) {
        super(context, null);
        this.context = context;
        resources = this.context.getResources();
        offBitmap = BitmapFactory.decodeResource(resources, R.drawable.v1_switch_off);
        onBitmap = BitmapFactory.decodeResource(resources, R.drawable.v1_switch_on);
        init(this.context);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        resources = this.context.getResources();
        offBitmap = BitmapFactory.decodeResource(resources, R.drawable.v1_switch_off);
        onBitmap = BitmapFactory.decodeResource(resources, R.drawable.v1_switch_on);
        init(this.context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
        this.context = context;
        offBitmap = BitmapFactory.decodeResource(resources, R.drawable.v1_switch_off);
        onBitmap = BitmapFactory.decodeResource(resources, R.drawable.v1_switch_on);
        init(this.context);
    }

    public void setImg(int offImg, int onImg) {
        this.offBitmap = BitmapFactory.decodeResource(resources, offImg);
        this.onBitmap = BitmapFactory.decodeResource(resources, onImg);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.RED);
        // Shows the off image no matter what checked holds. The image changes on the next state
        // change.
        currentBitmap = offBitmap;
        // The view's size and its drawing bounds come only from the on bitmap, so decodeResource
        // must have returned a bitmap here.
        width = onBitmap.getWidth();
        height = onBitmap.getHeight();
        bounds = new RectF(0, 0, width, height);
    }

    /**
     * The checked state lives here rather than in CompoundButton. isChecked, toggle and the image
     * choice all read this field.
     */
    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing: there is no redraw and no callback.
        if (this.checked != checked) {
            this.checked = checked;
            currentBitmap = this.checked ? onBitmap : offBitmap;
            invalidate();
            if (!notifying) {
                notifying = true;
                if (listener != null) listener.onCheckedChanged(this, this.checked);
                if (secondListener != null) secondListener.onCheckedChanged(this, this.checked);
                notifying = false;
            }
        }
    }

    /**
     * Flips the state without comparing first, unlike setChecked. The image swap and the
     * notification are otherwise the same.
     */
    public void changeChecked() {
        checked = !checked;
        currentBitmap = checked ? onBitmap : offBitmap;
        invalidate();
        if (!notifying) {
            notifying = true;
            if (listener != null) listener.onCheckedChanged(this, checked);
            if (secondListener != null) secondListener.onCheckedChanged(this, checked);
            notifying = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private int alpha = 255;

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws into an offscreen layer that is clipped to the on bitmap's bounds at full opacity
        // (alpha 255). restore then composites the layer back onto the canvas.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs. The view is always the on bitmap's pixel size, and
        // any larger off image is clipped by the layer bounds in onDraw.
        setMeasuredDimension(width, this.height);
    }
}
