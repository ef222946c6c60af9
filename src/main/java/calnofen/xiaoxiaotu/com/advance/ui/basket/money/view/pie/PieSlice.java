package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.pie;

import android.graphics.Color;

/**
 * 饼图的一块：数值决定所占角度
 */
public class PieSlice {
    private int color = Color.BLACK;
    private float value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
