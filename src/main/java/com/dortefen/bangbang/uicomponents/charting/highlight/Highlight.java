package com.dortefen.bangbang.uicomponents.charting.highlight;

/** The highlighted x index of a data set. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    /**
     * Fixed once built. dataSetIndex is the position in ChartData's data set list.
     */
    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
