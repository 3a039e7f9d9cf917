package com.dortefen.bangbang.uicomponents.charting.data;

import java.util.List;

/** The x labels of a chart and its data sets. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<String> xVals;
    private final List<T> dataSets;

    /**
     * Both lists are kept as passed, not copied. Changing them later changes the chart's data. A
     * tap divides by the xVals size minus one.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
