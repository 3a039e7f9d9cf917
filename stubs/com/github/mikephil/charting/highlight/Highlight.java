package com.github.mikephil.charting.highlight;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): the highlighted value that a marker is shown for. */
public class Highlight {
}
