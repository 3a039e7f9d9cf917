package com.dortefen.bangbang.uicomponents.charting.data;

import java.util.List;

/** A labelled series of entries with its colours. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    /**
     * A single default colour until setColor or setColors replaces it.
     */
    private int[] colors = {0xff8dd8f7};
    private boolean drawValues = true;

    public DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** The entry at this x index, or null. */
    public E getEntryForXIndex(int xIndex) {
        // Linear scan. If several entries share an x index, the first in list order wins.
        for (E e : entries) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public void setColor(int color) {
        colors = new int[] {color};
    }

    /**
     * The array is kept, not copied.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** The colour of the entry at this position; the colours repeat. */
    public int getColor(int index) {
        // Wraps around: with 3 colours, index 4 gets colors[1]. An empty array throws
        // ArithmeticException.
        return colors[index % colors.length];
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
