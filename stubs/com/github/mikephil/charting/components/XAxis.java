// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// The x axis; its labels are drawn below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * Only BOTTOM here; MPAndroidChart offers more positions.
         */
        BOTTOM
    }

    /** BOTTOM is the only place offered, and where the labels are drawn. */
    public void setPosition(XAxisPosition position) {
    }
}
