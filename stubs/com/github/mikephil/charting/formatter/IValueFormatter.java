// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// Turns a data point's value into the label drawn at the point.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
