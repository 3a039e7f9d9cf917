package com.dortefen.bangbang.uicomponents.charting.listener;

import com.dortefen.bangbang.uicomponents.charting.data.Entry;
import com.dortefen.bangbang.uicomponents.charting.highlight.Highlight;

/** Told when a value of a chart is tapped. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public interface OnChartValueSelectedListener {
    /**
     * dataSetIndex always equals h.getDataSetIndex().
     */
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    /**
     * Called when a tap lands on an index that no data set has an entry at.
     */
    void onNothingSelected();
}
