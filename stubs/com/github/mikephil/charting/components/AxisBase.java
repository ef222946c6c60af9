// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// An axis of a chart.
package com.github.mikephil.charting.components;

public class AxisBase {
}
