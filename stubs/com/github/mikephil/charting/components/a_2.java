package com.github.mikephil.charting.components;

import com.github.mikephil.charting.b.e;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): an axis, with its label formatter, label count, colours and line width. */
public class a_2 extends ComponentBase {
    protected e formatter;
    protected int labelCount = 6;
    protected int gridColor;
    protected int axisLineColor;
    protected float axisLineWidth = 1f;

    /** Sets the label formatter. */
    public void a(e formatter) {
        this.formatter = formatter;
    }

    /** The label shown for this axis value. */
    public String getFormattedLabel(float value) {
        return formatter == null ? String.valueOf(value) : formatter.a(value, this);
    }

    /** Sets the grid colour. */
    public void bR(int color) {
        gridColor = color;
    }

    /** Sets the axis line colour. */
    public void bS(int color) {
        axisLineColor = color;
    }

    /** Sets the number of labels. */
    public void bT(int count) {
        // Not clamped here; MPAndroidChart keeps the label count between 2 and 25.
        labelCount = count;
    }

    /** Sets the axis line width. */
    public void s(float width) {
        axisLineWidth = width;
    }
}
