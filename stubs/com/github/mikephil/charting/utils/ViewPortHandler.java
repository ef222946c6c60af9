// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// The drawing area of a chart.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
