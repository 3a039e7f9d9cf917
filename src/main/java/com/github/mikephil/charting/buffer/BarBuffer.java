/*
 * Converts a bar data set into rectangle coordinates in the inherited float buffer, which is then
 * read from index 0. feed walks the entries up to the phaseX share of the count and writes one
 * rectangle per plain entry, or one per stack value when stacks are on. It scales heights by
 * phaseY and rewinds index at the end, so the next feed overwrites the same slots.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Turns each entry into four floats: left, top, right, bottom.
 */
public class BarBuffer extends AbstractBuffer {
    protected int mDataSetIndex = 0;

    protected int mDataSetCount = 1;

    /** if the stacked values of an entry are drawn as separate bars */
    protected boolean mContainsStacks = false;

    /** if true, top and bottom of each bar are swapped */
    protected boolean mInverted = false;

    /** width of the bar */
    protected float mBarWidth = 1f;

    /**
     * With containsStacks false, every entry becomes a single bar from 0 to its y, even if it
     * carries stack values.
     */
    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size);
        this.mDataSetCount = dataSetCount;
        this.mContainsStacks = containsStacks;
    }

    @Override
    public void feed(Object data) {
        // A data argument that is not an IBarDataSet throws ClassCastException here.
        IBarDataSet dataSet =
                (IBarDataSet) data;
        feed(dataSet);
    }

    public void setBarWidth(float barWidth) {
        this.mBarWidth = barWidth;
    }

    public void setDataSet(int dataSetIndex) {
        this.mDataSetIndex = dataSetIndex;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    /**
     * Each call advances index by 4. buffer must hold 4 floats per bar or per stack value, or this
     * throws ArrayIndexOutOfBoundsException.
     */
    protected void addBar(float left, float top, float right, float bottom) {

        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(IBarDataSet dataSet) {
        // The bound is a float: 10 entries with phaseX 0.55 give 5.5, so i runs 0 to 5 and six
        // entries are drawn.
        float size = dataSet.getEntryCount() * phaseX;
        // For width 0.8 and x 3, left is 2.6 and right is 3.4.
        float barWidthHalf = mBarWidth / 2.0f;

        for (int i = 0; i < size; i++) {
            BarEntry e = dataSet.getEntryForIndex(i);

            // A skipped entry writes nothing, so fewer rectangles are filled.
            if(e == null)
                continue;

            float x = e.getX();
            float y = e.getY();
            // Entries without stack values give null here and take the single-bar branch, even
            // when stacks are enabled.
            float[] vals = e.getYVals();

            // Unstacked bars span from 0 to y, on whichever side of zero y lies.
            if (!mContainsStacks || vals == null) {

                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom;
                float top;

                // mInverted swaps which edge takes y. Normally y = -3 gives top 0 and bottom -3.
                if (mInverted) {
                    // When inverted, y = 4 gives bottom 4 and top 0. The following phase step then
                    // scales bottom, since top is not positive.
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                // Only the edge away from zero was scaled, so the bar still starts at 0.
                addBar(left, top, right, bottom);
            } else {

                // Positive values stack upward from 0. Negative ones start at the negated
                // e.getNegativeSum() and climb toward zero. For example, {2, 3} gives segments 0..2
                // and 2..5.
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // A zero value while either running side is still 0 writes a zero-height
                    // rectangle at 0. It still uses four floats, unlike a null entry.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // a 0 value while one side of the stack is still empty gives an empty bar
                        y = value;
                        yStart = y;
                    } else if (value >= 0.0f) {
                        // The segment starts at the running positive total, and posY advances to
                        // its end, so the next positive value stacks on top of it.
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        // The segment starts at the running negative position, and negY moves
                        // toward zero by the value's magnitude.
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom;
                    float top;

                    // top and bottom take the larger and smaller of y and yStart, or the reverse
                    // when inverted, so the order of the two does not matter.
                    if (mInverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Both edges are scaled here because a segment need not touch zero.
                    bottom *= phaseY;
                    // Example: the segment 2..5 with phaseY 0.5 gives top 2.5 and bottom 1.
                    addBar(left, top, right, bottom);
                }
            }
        }

        // Rewinds index so the next call overwrites from the start. Filled values stay readable.
        reset();
    }
}
