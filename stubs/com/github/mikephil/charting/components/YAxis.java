package com.github.mikephil.charting.components;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): a y axis. */
public class YAxis extends AxisBase {
}
