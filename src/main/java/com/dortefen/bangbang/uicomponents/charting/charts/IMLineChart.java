package com.dortefen.bangbang.uicomponents.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.charting.data.LineData;

/** A line chart. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class IMLineChart extends IMChart<LineData> {

    public IMLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the detail (the highlight and its marker) of the value at this x index. */
    public void BaseXValDrawDetail(int xIndex) {
        // The found entry is dropped, and the listener is not told, unlike with a tap. When no
        // entry is found, the highlight is cleared.
        highlightValue(xIndex);
    }
}
