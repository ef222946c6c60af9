/*
 * Chart value formatter that prints each value as a whole number, rounded half up.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 自定义格式化 相对于PercentFormatter
 */

public class CustomerPercentFormatter implements IValueFormatter {

    protected DecimalFormat mFormat;

    public CustomerPercentFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry,int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Rounding goes through BigDecimal, so 22.5 becomes "23" and -2.5 becomes "-3"; the
            // string carries no grouping separators.
            BigDecimal bg = new BigDecimal(value);
            return (bg.setScale(0, BigDecimal.ROUND_HALF_UP).intValue())+"";
    }

}
