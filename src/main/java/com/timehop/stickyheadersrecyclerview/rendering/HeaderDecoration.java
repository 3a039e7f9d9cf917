package com.timehop.stickyheadersrecyclerview.rendering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;
import com.timehop.stickyheadersrecyclerview.util.OrientationHelper;

/**
 * Draws header views, clipping them according to the layout orientation.
 */
public class HeaderDecoration {

    private final OrientationHelper orientation;
    private final DimensionCalculator offsetCalculator;
    /**
     * Reused by every drawHeader call so the draw pass allocates nothing.
     */
    private final Rect mTempRect = new Rect();

    private HeaderDecoration(OrientationHelper orientation, DimensionCalculator offsetCalculator) {
        this.orientation = orientation;
        this.offsetCalculator = offsetCalculator;
    }

    /** Create a new instance */
    public HeaderDecoration(OrientationHelper orientation) {
        this(orientation, new DimensionCalculator());
    }

    /**
     * Draw the given header for the given position in the canvas.
     *
     * This method will clip the canvas to the bounds specified by the clip rect based on the
     * RecyclerView's layout orientation.
     *
     * @param recyclerView The RecyclerView to draw in to.
     * @param canvas       The canvas to draw to.
     * @param header       The header to display
     * @param offset       For some orientation the top or left (per orientation) position
     *                     may not be 0. Let's write the header there.
     */
    public void drawHeader(RecyclerView recyclerView, Canvas canvas, View header, Rect offset) {
        // The save/restore pair keeps the clip and translation from affecting later drawing on
        // this canvas.
        canvas.save();

        // Clipping happens only when the layout manager clips to padding; otherwise the header may
        // draw over the padding.
        if (recyclerView.getLayoutManager().getClipToPadding()) {
            calculateHeaderBounds(mTempRect, recyclerView, header);
            canvas.clipRect(mTempRect);
        }

        // There may be a non zero offset depending on the layout orientation / reverse layout attributes
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);

        canvas.restore();
    }

    /**
     * Calculate the bounds in which the header will be drawn on the screen.
     *
     * The calculating takes the header's margins and RecyclerView's padding into account.
     *
     * @param outRect The Rect to write the values to.
     * @param header  The header view to calculate the bounds for.
     */
    private void calculateHeaderBounds(Rect outRect, RecyclerView recyclerView, View header) {
        // initMargins fills outRect with the header's margins; only its right or bottom value is
        // read back before set() overwrites all four.
        offsetCalculator.initMargins(outRect, header);

        // the view may not cover the complete left to right area (because it's a decorator view)
        // in such case the container needs to be cropped so that the padding doesn't show
        // the scrolling content underneath
        if (orientation.getOrientation(recyclerView) == RecyclerView.VERTICAL) {
            // Vertical example: width 1080, right padding 20 and right margin 10 put the clip's
            // right edge at 1050.
            outRect.set(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getWidth() - recyclerView.getPaddingRight() - outRect.right,
                    recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            outRect.set(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getWidth() - recyclerView.getPaddingRight(),
                    recyclerView.getHeight() - recyclerView.getPaddingBottom() - outRect.bottom);
        }
    }

}
