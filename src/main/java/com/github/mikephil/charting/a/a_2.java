package com.github.mikephil.charting.a;

/**
 * Float buffer that subclasses fill from index in O. reset rewinds the write position without
 * clearing values.
 */
public abstract class a_2<T> {

    /** current write position in the buffer */
    protected int index = 0;

    /** share of the entries that is processed */
    protected float agh = 1f;
    /** factor applied to the y values */
    protected float agi = 1f;

    public final float[] agg;

    /** start offset */
    protected int mFrom = 0;

    /** end offset */
    protected int agj = 0;

    public a_2(int size) {
        index = 0;
        agg = new float[size];
    }

    /**
     * Negative offsets are clamped to 0.
     */
    public void bL(int from) {
        this.mFrom = from < 0 ? 0 : from;
    }

    public void bM(int to) {
        this.agj = to < 0 ? 0 : to;
    }

    public void reset() {
        index = 0;
    }

    public abstract void O(T data);

    /**
     * Returns capacity, not the count of values written.
     */
    public int size() {
        return agg.length;
    }

    public void c(float phaseX, float phaseY) {
        this.agh = phaseX;
        this.agi = phaseY;
    }
}
