package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): the formatter that shows an axis value with one decimal, named for what it does since which library formatter it stands for is not known. */
public class OneDecimalFormatter implements IAxisValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
