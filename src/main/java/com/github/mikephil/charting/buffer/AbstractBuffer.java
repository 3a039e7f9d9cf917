/*
 * Base for chart buffers that write computed floats into a fixed-size array. Subclasses implement
 * feed, advance index as they write, and read the phases set beforehand.
 */
package com.github.mikephil.charting.buffer;

/**
 * Float buffer that subclasses fill from index in O. reset rewinds the write position without
 * clearing values.
 */
public abstract class AbstractBuffer<T> {

    /** current write position in the buffer */
    protected int index = 0;

    /** share of the entries that is processed */
    protected float phaseX = 1f;
    /** factor applied to the y values */
    protected float phaseY = 1f;

    /**
     * The array reference is final, but its contents are rewritten on every feed, and its length
     * is fixed at construction.
     */
    public final float[] buffer;

    /** start offset */
    protected int mFrom = 0;

    /** end offset */
    protected int mTo = 0;

    public AbstractBuffer(int size) {
        index = 0;
        // For BarBuffer, a size of 8 holds two rectangles of four floats each.
        buffer = new float[size];
    }

    /**
     * Negative offsets are clamped to 0.
     */
    public void limitFrom(int from) {
        this.mFrom = from < 0 ? 0 : from;
    }

    public void limitTo(int to) {
        this.mTo = to < 0 ? 0 : to;
    }

    public void reset() {
        index = 0;
    }

    public abstract void feed(T data);

    /**
     * Returns capacity, not the count of values written.
     */
    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }
}
