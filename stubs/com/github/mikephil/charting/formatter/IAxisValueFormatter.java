// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// Turns an axis value into the label shown on the axis.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
