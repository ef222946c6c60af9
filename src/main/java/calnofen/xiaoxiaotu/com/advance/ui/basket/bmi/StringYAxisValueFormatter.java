/*
 * Axis formatter printing each value rounded half up to one decimal via BigDecimal, e.g. 60.25 as
 * "60.3".
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;

public class StringYAxisValueFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        BigDecimal b = new BigDecimal(value);
        return b.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue()+"";
    }
}
