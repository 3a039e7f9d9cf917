package com.github.mikephil.charting.utils;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): a point, used for a marker's offset. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
