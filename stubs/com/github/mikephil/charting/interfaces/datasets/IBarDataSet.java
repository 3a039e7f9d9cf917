package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): a set of bar entries. */
public interface IBarDataSet {
    int getEntryCount();

    /** The entry at this index. */
    BarEntry getEntryForIndex(int index);
}
