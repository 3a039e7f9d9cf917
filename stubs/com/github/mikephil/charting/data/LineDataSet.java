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
    public void setLineWidth(float width) {
    }

    /** Circle radius. */
    public void setCircleRadius(float radius) {
    }

    /**
     * This setter and the other style setters store nothing here, whereas MPAndroidChart keeps the
     * values for drawing; setCircleColor there replaces all circle colours with this one.
     */
    public void setCircleColor(int color) {
    }

    /** Circle hole colour. */
    public void setCircleColorHole(int color) {
    }

    /** Value text size. */
    public void setValueTextSize(float size) {
    }

    /** Whether values are drawn. */
    public void setDrawValues(boolean draw) {
    }

    /** Highlight line colour. */
    public void setHighLightColor(int color) {
    }

    /** Dashed highlight line: line length, space length, phase. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
    }

    /** Whether the area under the line is filled. */
    public void setDrawFilled(boolean filled) {
    }

    /** Fill drawable. */
    public void setFillDrawable(Drawable drawable) {
    }

    /** Whether the circles have holes. */
    public void setDrawCircleHole(boolean holes) {
    }
}
