/*
 * Axis formatter that maps an x value to a label by truncating it to a list index, e.g. 2.7 to the
 * label at index 2.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * 坐标下述Label显示
 */

public class StringAxisValueFormatter implements IAxisValueFormatter {

    private List<String> labels;

    public StringAxisValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // One label serves every value; values at or past the list size get the last label; an
        // empty list yields null.
        if(labels.size()==1){
            return labels.get(0);
        }else if(labels.size()>0){
            return value < labels.size() ? labels.get((int) value) : labels.get(labels.size()-1) ;
        }else{
            return null;
        }
    }

}
