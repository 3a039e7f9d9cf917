package com.dortefen.bangbang.uicomponents.charting.components;

/** What both axes have. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class AxisBase {
    /**
     * All three default to on: an axis keeps its line and grid lines until turned off.
     */
    protected boolean enabled = true;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }
}
