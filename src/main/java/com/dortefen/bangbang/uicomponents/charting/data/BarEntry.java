package com.dortefen.bangbang.uicomponents.charting.data;

/** One bar. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class BarEntry extends Entry {
    /**
     * xIndex places the bar under the label at that position in xVals.
     */
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
