package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): a line chart's data, its data sets. */
public class LineData {
    private final List<LineDataSet> sets = new ArrayList<>();

    /** Removes the data set at this index; false if there is none. */
    public boolean removeDataSet(int index) {
        if (index < 0 || index >= sets.size()) {
            return false;
        }
        sets.remove(index);
        return true;
    }

    /** Adds a data set. */
    public void addDataSet(LineDataSet set) {
        // Adds null too, which MPAndroidChart ignores; no y range is recomputed.
        sets.add(set);
    }

    /** Tells the data that its sets changed; nothing is cached here. */
    public void notifyDataChanged() {
    }

    public List<LineDataSet> getDataSets() {
        return sets;
    }
}
