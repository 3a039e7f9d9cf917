package com.github.mikephil.charting.h;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): a point, used for a marker's offset. */
public class g {
    public float x;
    public float y;

    public g(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
