package com.dortefen.bangbang.uicomponents.charting.components;

/** A chart's legend. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class Legend {
    /**
     * On by default. setEnabled(false) only records the choice.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Drops custom legend entries; none are kept here. */
    public void resetCustom() {
    }
}
