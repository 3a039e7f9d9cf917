package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.a_2;

import java.text.DecimalFormat;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): the formatter that shows an axis value with one decimal. */
public class i implements e {
    private final DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String a(float value, a_2 axis) {
        return format.format(value);
    }
}
