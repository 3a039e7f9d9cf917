package com.timehop.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

/**
 * Helps abstract several {@link RecyclerView.LayoutManager} implementations.
 */
public interface OrientationHelper {

  /**
   * Return orientation of the {@link RecyclerView}. See
   * {@link LinearLayoutManager#getOrientation()}
   */
  int getOrientation(RecyclerView recyclerView);

  /**
   * Returns layout direction of the {@link RecyclerView}. See
   * {@link LinearLayoutManager#getReverseLayout()}
   */
  boolean isReverseLayout(RecyclerView recyclerView);
}
