// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// An axis of a chart: whether it is drawn, how its values are written, and the smallest step
// between two of its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {

    private boolean enabled = true;
    /**
     * Starts at 0 in this stub; MPAndroidChart starts it at 1.
     */
    private float granularity;
    private IAxisValueFormatter valueFormatter;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Labels are at least this far apart in axis values (0: no such limit). */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label for a value: the formatter's ("" for none), or the value itself without one. */
    public String getFormattedLabel(float value) {
        if (valueFormatter == null) {
            return String.valueOf(value);
        }
        String label = valueFormatter.getFormattedValue(value, this);
        return label == null ? "" : label;
    }
}
