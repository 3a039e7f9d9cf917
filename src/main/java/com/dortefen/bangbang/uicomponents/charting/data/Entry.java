package com.dortefen.bangbang.uicomponents.charting.data;

/** One value of a chart at an x index. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class Entry {
    private final float val;
    private final int xIndex;

    /**
     * Fixed once built. xIndex is what taps and highlights match against.
     */
    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
