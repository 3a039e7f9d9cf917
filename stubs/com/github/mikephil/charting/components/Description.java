package com.github.mikephil.charting.components;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): the chart's description text. */
public class Description extends ComponentBase {
}
