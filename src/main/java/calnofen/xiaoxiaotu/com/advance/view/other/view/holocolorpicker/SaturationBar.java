/*
 * Shows a gradient from white to the hue's pure colour and keeps the colour's HSV in hsv, so the
 * pointer position equals saturation. Dragging writes the position into saturation and reports it,
 * together with the stored value, to the ColorPicker.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * 饱和度条：从白色渐变到当前色相的纯色，圆点位置就是饱和度
 */
public class SaturationBar extends ColorBar {

    private final float[] hsv = new float[]{0f, 1f, 1f};

    public SaturationBar(Context context) {
        this(context, null);
    }

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        position = hsv[1];
        updateShader();
        invalidate();
    }

    @Override
    protected void updateShader() {
        // Built at full saturation and value so only the hue from setColor sets the end colour.
        int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                Color.WHITE, pure, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onPositionChanged() {
        hsv[1] = position;
        if (picker != null) {
            picker.onBarChanged(hsv[1], hsv[2]);
        }
    }
}
