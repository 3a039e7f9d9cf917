package com.dortefen.bangbang.uicomponents.charting.data;

import java.util.List;

/** A row of bars. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class BarDataSet extends DataSet<BarEntry> {
    /**
     * The space between bars defaults to 15 percent.
     */
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }
}
