/*
 * Draws a rounded track with a white circular knob and keeps one boolean state. The view registers
 * itself as its own click listener, so each click flips the state through setChecked. That single
 * path redraws the view and notifies the listener, whether the change came from a tap or from
 * code.
 */
package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;

/**
 * 开关按钮：点一下切换开/关，开时底色为主题粉色，圆钮在右边。
 * 状态改变（点击或 setChecked）时通知监听。
 */
public class PinkSwitchButton extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * False on creation, so the switch starts off.
     */
    private boolean checked;
    private OnCheckedChangeListener listener;

    public PinkSwitchButton(Context context) {
        this(context, null);
    }

    public PinkSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnClickListener from outside would replace this listener, and taps would stop
        // toggling the switch.
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing: no redraw and no callback.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (listener != null) {
                // Also fires for changes made in code, so a listener that calls setChecked must
                // avoid looping.
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 30 dp. resolveSize uses an exact size from the parent as given
        // and caps the default at an at-most limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        // Half the height is used both for the track's corner radius and for the knob's center
        // distance from the edge.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(ContextCompat.getColor(getContext(),
                checked ? R.color.new_color6 : R.color.line_color));
        canvas.drawRoundRect(track, radius, radius, paint);
        // Example: with h = 90 px, radius is 45 and inset is 9, so the knob has radius 36, leaving
        // a 9 px margin.
        float inset = h / 10f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        // The knob sits one radius in from the right edge when on and from the left edge when off.
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(PinkSwitchButton button, boolean isChecked);
    }
}
