package com.timehop.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Provider of {@link RecyclerView} views that can be pinned to the top.
 */
public interface HeaderProvider {

    /**
     * Returns a view for the specified 'position'.
     * Likely this header view will be cached and should be initialized by the given
     * RecyclerViewAdapter
     *
     * @param recyclerView The RecyclerView which these views will be attached to
     * @param position The position the view represents
     * @return The view
     */
    View getHeaderView(RecyclerView recyclerView, int position);

    /**
     * Phase out any header views or relevant data tied to an ID.
     */
    void invalidate();
}
