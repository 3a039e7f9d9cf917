package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** An adapter whose rows fall under headers: rows with the same header id share one header. */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /** A negative id means the row has no header. */
    long getHeaderId(int position);

    /**
     * Takes no position, so one holder kind serves every header. Its content comes from
     * onBindHeaderViewHolder.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
