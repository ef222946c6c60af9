// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// A line chart that sits in a ViewPager.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChartInViewPager extends View {

    public LineChartInViewPager(Context context) {
        super(context);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
