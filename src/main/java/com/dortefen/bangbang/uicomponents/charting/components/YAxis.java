package com.dortefen.bangbang.uicomponents.charting.components;

/** A y axis. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class YAxis extends AxisBase {
    /**
     * Six labels, not forced and not inverted, until the setters change them.
     */
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean inverted;

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
