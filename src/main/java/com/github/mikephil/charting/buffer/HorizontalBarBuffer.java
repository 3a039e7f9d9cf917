/*
 * Turns each entry of a bar data set into a rectangle in the inherited float buffer, four values
 * per bar, with the bar's thickness centred on x and its length running along y. feed(Object) only
 * casts and forwards, so both entry points share one loop. phaseX limits how many entries are read
 * and phaseY shrinks bar lengths, so a caller can animate by feeding again with new phases.
 * Stacked entries write one rectangle per stack value instead of one per entry.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Horizontal variant: x sets the vertical extent and y the horizontal one. Values are still
 * written as left, top, right, bottom.
 */
public class HorizontalBarBuffer extends BarBuffer {
    public HorizontalBarBuffer(int size, int dataSetCount, boolean containsStacks) {
        super(size, dataSetCount, containsStacks);
    }

    @Override
    public void feed(Object data) {
        // A data set of any other type fails here with a ClassCastException.
        IBarDataSet dataSet =
                (IBarDataSet) data;
        feed(dataSet);
    }

    @Override
    public void feed(IBarDataSet dataSet) {

        // With 10 entries and phaseX 0.55, size is 5.5 and the loop runs i = 0 to 5, so a
        // fractional count rounds up to 6 bars.
        float size = dataSet.getEntryCount() * phaseX;
        // For x = 3 and a bar width of 0.8, the bar spans 2.6 to 3.4 vertically, stored as bottom
        // and top.
        float barWidthHalf = mBarWidth / 2.0f;

        for (int i = 0; i < size; i++) {
            BarEntry e = dataSet.getEntryForIndex(i);

            // A null entry writes nothing, so the bars after it move down in the buffer and leave
            // no gap.
            if(e == null)
                continue;

            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();

            // Unstacked bars run from 0 to y along the horizontal axis, and mInverted swaps left and
            // right.
            if (!mContainsStacks || vals == null) {

                float bottom = x - barWidthHalf;
                float top = x + barWidthHalf;
                float left;
                float right;

                // For y = 5 this gives left 5 and right 0 when inverted, and left 0 and right 5
                // otherwise. For y = -3 it gives left 0 and right -3 when inverted, and left -3
                // and right 0 otherwise.
                if (mInverted) {
                    left = y >= 0 ? y : 0;
                    right = y <= 0 ? y : 0;
                } else {
                    right = y >= 0 ? y : 0;
                    left = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (right > 0)
                    right *= phaseY;
                else
                    left *= phaseY;

                addBar(left, top, right, bottom);
            } else {

                // Positive values stack outward from 0, while negative ones start at minus the
                // entry's negative sum and work back toward 0. For values {4, -2, 3, -1}, if
                // getNegativeSum gives 3, the segments are 0..4, -3..-1, 4..7 and -1..0.
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // There is no zero-value case here, so a 0 value becomes an empty segment at
                    // the current positive end.
                    if (value >= 0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float bottom = x - barWidthHalf;
                    float top = x + barWidthHalf;
                    float left;
                    float right;

                    // Each segment's two ends are ordered as in the unstacked case, so an inverted
                    // stack is mirrored horizontally.
                    if (mInverted) {
                        left = y >= yStart ? y : yStart;
                        right = y <= yStart ? y : yStart;
                    } else {
                        right = y >= yStart ? y : yStart;
                        left = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    right *= phaseY;

                    // left is scaled at write time, so both edges carry the phase.
                    addBar(left * phaseY, top, right, bottom);
                }
            }
        }
        // Rewinds index as in BarBuffer, leaving filled values readable.
        reset();
    }
}
