/*
 * Reports orientation and reverse-layout state from the RecyclerView's LinearLayoutManager,
 * checking the manager's type on every call. Any other manager type fails with
 * IllegalStateException instead of a ClassCastException.
 */
package com.timehop.stickyheadersrecyclerview.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Provides {@link LinearLayoutManager} orientation info
 */
public class LinearOrientationHelper implements OrientationHelper {

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        checkLayoutManager(lm);
        return ((LinearLayoutManager) lm).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        checkLayoutManager(lm);
        return ((LinearLayoutManager) lm).getReverseLayout();
    }

    private void checkLayoutManager(RecyclerView.LayoutManager lm) {
        // A null layout manager also fails here, since instanceof is false for null.
        if (!(lm instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
