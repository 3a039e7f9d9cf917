package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): a line's entries and label; its drawing styles are kept but nothing is drawn. */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Line width. */
    public void N(float width) {
    }

    /** Circle radius. */
    public void ah(float radius) {
    }

    /**
     * Ignored here, like the other style setters; MPAndroidChart's data set keeps each for
     * drawing.
     */
    public void setCircleColor(int color) {
    }

    /** Circle hole colour. */
    public void cc(int color) {
    }

    /** Value text size. */
    public void V(float size) {
    }

    /** Whether values are drawn. */
    public void Y(boolean draw) {
    }

    /** Highlight line colour. */
    public void ce(int color) {
    }

    /** Dashed highlight line: line length, space length, phase. */
    public void e(float lineLength, float spaceLength, float phase) {
    }

    /** Whether the area under the line is filled. */
    public void af(boolean filled) {
    }

    /** Fill drawable. */
    public void s(Drawable drawable) {
    }

    /** Whether the circles have holes. */
    public void ag(boolean holes) {
    }
}
