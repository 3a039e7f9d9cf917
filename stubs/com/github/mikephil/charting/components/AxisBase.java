package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): an axis, with its label formatter, label count, colours and line width. */
public class AxisBase extends ComponentBase {
    protected IAxisValueFormatter formatter;
    protected int labelCount = 6;
    protected int gridColor;
    protected int axisLineColor;
    protected float axisLineWidth = 1f;

    /** Sets the label formatter. */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label shown for this axis value. */
    public String getFormattedLabel(float value) {
        // Takes a value, not the library's entry index.
        return formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value, this);
    }

    /** Sets the grid colour. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /** Sets the axis line colour. */
    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    /** Sets the number of labels. */
    public void setLabelCount(int count) {
        // Not clamped here; MPAndroidChart keeps the count between 2 and 25.
        labelCount = count;
    }

    /** Sets the axis line width. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }
}
