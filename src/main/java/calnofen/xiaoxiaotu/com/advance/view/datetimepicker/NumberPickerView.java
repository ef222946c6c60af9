/*
 * A cyclic WheelView of zero-padded integers from minValue to maxValue, where item index i shows
 * minValue + i. Each change to either bound rebuilds the NumericWheelAdapter and re-applies the
 * previously shown value clamped into the new range, so the selection follows the value rather
 * than the index.
 */
package calnofen.xiaoxiaotu.com.advance.view.datetimepicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

/**
 * 数字滚轮（如闹钟的时、分），两位数显示，首尾相接循环滚动
 */
public class NumberPickerView extends WheelView {

    /**
     * Both start at 0, so the bounds must be set before the picker shows a useful range.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private int normalTextColor;
    private int selectedTextColor;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextColor = ContextCompat.getColor(context, R.color.new_color4);
        selectedTextColor = ContextCompat.getColor(context, R.color.new_color1);
        setCyclic(true);
        updateAdapter();
    }

    private void updateAdapter() {
        // Read before the adapter is replaced because the new minimum changes what an index means;
        // e.g. min 5 at index 3 is value 8, then setMinValue(10) clamps to 10 and selects index 0.
        int value = getCurrValue();
        setAdapter(new NumericWheelAdapter(minValue, maxValue, "%02d"));
        setValue(Math.max(minValue, Math.min(maxValue, value)));
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        updateAdapter();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        updateAdapter();
    }

    public void setValue(int value) {
        // Value becomes index by subtracting minValue, with no clamping here; updateAdapter clamps
        // before calling it.
        setCurrentItem(value - minValue);
    }

    public int getCurrValue() {
        return minValue + getCurrentItem();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        // Both colours are pushed together because setTextColors takes the pair.
        setTextColors(normalTextColor, selectedTextColor);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        setTextColors(normalTextColor, selectedTextColor);
    }

    public void setDividerColor(int color) {
        setLineColor(color);
    }
}
