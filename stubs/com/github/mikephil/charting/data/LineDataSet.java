// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves.
// The points of one line, with the colour of the line and of the circles on its points (the label
// would name the line in a legend; this chart draws none).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped here, unlike MPAndroidChart, which keeps it.
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }
}
