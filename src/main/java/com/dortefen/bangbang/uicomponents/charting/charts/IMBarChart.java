package com.dortefen.bangbang.uicomponents.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.charting.data.BarData;

/** A bar chart. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class IMBarChart extends IMChart<BarData> {

    public IMBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepted and ignored. Nothing is stored, so bars look the same whichever value is passed.
     */
    public void setDrawBarShadow(boolean draw) {
    }
}
