// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// A y axis, on the left or the right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
