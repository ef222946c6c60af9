// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// Told which point of the chart the user tapped, or that the tap hit none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
