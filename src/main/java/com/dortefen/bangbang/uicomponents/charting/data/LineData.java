package com.dortefen.bangbang.uicomponents.charting.data;

import java.util.List;

/** A line chart's data. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class LineData extends ChartData<LineDataSet> {
    /**
     * Each entry's xIndex points into xVals.
     */
    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
