package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.a_2;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): the axis label formatter. */
public interface e {
    String a(float value, a_2 axis);
}
