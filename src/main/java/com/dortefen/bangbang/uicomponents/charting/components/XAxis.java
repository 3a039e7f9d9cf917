package com.dortefen.bangbang.uicomponents.charting.components;

/** The x axis. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    /**
     * Defaults: labels on top, with 4 characters of space between them.
     */
    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }
}
