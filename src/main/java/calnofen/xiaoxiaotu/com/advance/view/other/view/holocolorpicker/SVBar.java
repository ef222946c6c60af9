/*
 * Maps one slider position onto both saturation and value: the left half runs from white to the
 * hue's pure colour, and the right half from that colour to black. setColor turns a colour into a
 * position, and onPositionChanged turns the position back into saturation and value for the
 * picker.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * 饱和度/明度条：左半从白到纯色（调饱和度），右半从纯色到黑（调明度）
 */
public class SVBar extends ColorBar {

    private final float[] hsv = new float[]{0f, 1f, 1f};

    public SVBar(Context context) {
        this(context, null);
    }

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        // 明度不满时在右半，否则按饱和度在左半
        position = hsv[2] < 1f ? 0.5f + (1f - hsv[2]) / 2f : hsv[1] / 2f;
        updateShader();
        invalidate();
    }

    @Override
    protected void updateShader() {
        int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                new int[]{Color.WHITE, pure, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onPositionChanged() {
        if (position <= 0.5f) {
            hsv[1] = position * 2f;
            hsv[2] = 1f;
        } else {
            hsv[1] = 1f;
            // Reverse of setColor: position 0.7 gives value 1 - 0.2 * 2 = 0.6.
            hsv[2] = 1f - (position - 0.5f) * 2f;
        }
        if (picker != null) {
            // The hue is taken from the picker before saturation and value are reported.
            hsv[0] = picker.getHue();
            picker.onBarChanged(hsv[1], hsv[2]);
        }
    }
}
