package com.github.mikephil.charting.data;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): one bar, stacked from its values. */
public class BarEntry extends Entry {
    private final float[] vals;

    public BarEntry(float x, float[] vals) {
        // A null array throws here; MPAndroidChart takes it as a sum of 0.
        super(x, sum(vals, false));
        this.vals = vals;
    }

    private static float sum(float[] vals, boolean negativeOnly) {
        float s = 0;
        for (float v : vals) {
            if (!negativeOnly || v < 0) s += v;
        }
        return s;
    }

    /** The stacked values. */
    public float[] getYVals() {
        return vals;
    }

    /** The sum of the negative stacked values, as a positive number. */
    public float getNegativeSum() {
        return -sum(vals, true);
    }
}
