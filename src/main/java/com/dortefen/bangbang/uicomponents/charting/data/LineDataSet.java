package com.dortefen.bangbang.uicomponents.charting.data;

import java.util.List;

/** A line. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class LineDataSet extends DataSet<Entry> {
    /**
     * Defaults: line width 1 and circle size 4. The highlight and circle colours stay 0 until set.
     */
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private int highLightColor;
    private int circleColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
