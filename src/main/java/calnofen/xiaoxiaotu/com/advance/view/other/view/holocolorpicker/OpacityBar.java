/*
 * Shows a gradient from the current colour fully transparent to the same colour fully opaque, and
 * places the pointer at the colour's alpha divided by 255, so alpha 128 sits at about 0.5.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * 透明度条：从全透明渐变到当前颜色，圆点位置是不透明度
 */
public class OpacityBar extends ColorBar {

    private int color = Color.BLACK;

    public OpacityBar(Context context) {
        this(context, null);
    }

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        position = Color.alpha(color) / 255f;
        updateShader();
        invalidate();
    }

    @Override
    protected void updateShader() {
        // The stored alpha is dropped so the gradient always spans the full alpha range from 0 to
        // 255.
        int opaque = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        int transparent = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                transparent, opaque, Shader.TileMode.CLAMP));
    }
}
