package com.dortefen.bangbang.uicomponents.charting.data;

import java.util.List;

/** A bar chart's data. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class BarData extends ChartData<BarDataSet> {
    /**
     * Each entry's xIndex points into xVals.
     */
    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
