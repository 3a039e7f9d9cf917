package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): a set of bar entries. */
public interface a_2 {
    int getEntryCount();

    /** The entry at this index. */
    BarEntry cp(int index);
}
