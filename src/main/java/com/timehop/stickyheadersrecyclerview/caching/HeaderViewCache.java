/*
 * Creates each header view once per header id and reuses it for every position whose adapter
 * header id matches, so a view is created and bound only for the first position seen with that id
 * and is not rebound later. On a cache miss the adapter creates and binds a holder, and its
 * itemView is measured and laid out against the RecyclerView before it is stored in a
 * LongSparseArray. The cache is only emptied by invalidate(), which must be called whenever header
 * content or ids change, or stale views keep being returned.
 */
package com.timehop.stickyheadersrecyclerview.caching;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.util.OrientationHelper;

/**
 * A util class that creates and caches views that can be pinned to the top of a
 * {@link RecyclerView}.
 *
 * The cache can be cleared by calling invalidate().
 * It's the property of the caller to make sure the cache is valid.
 */
public class HeaderViewCache implements HeaderProvider {

    private final StickyRecyclerHeadersAdapter adapter;
    private final OrientationHelper orientation;

    /**
     * Keyed by header id, not by position; one entry may serve many positions.
     */
    private final LongSparseArray<View> viewCache = new LongSparseArray<>();

    public HeaderViewCache(StickyRecyclerHeadersAdapter adapter, OrientationHelper orientation) {
        this.adapter = adapter;
        this.orientation = orientation;
    }

    @Override
    public View getHeaderView(RecyclerView recyclerView, int position) {
        final long key = adapter.getHeaderId(position);

        View headerView = viewCache.get(key);
        // Cache miss: build, bind, measure and lay out a new header view.
        if (headerView == null) {
            final RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(recyclerView);
            adapter.onBindHeaderViewHolder(holder, position);

            headerView = holder.itemView;

            // Ensure the itemView has LayoutParams.
            if (headerView.getLayoutParams() == null) {
                // getChildMeasureSpec below reads width and height from the layout params, so they
                // must exist; WRAP_CONTENT is the default when the adapter set none.
                headerView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSpec;
            int heightSpec;

            // The cross axis is EXACTLY the RecyclerView size and the scroll axis is UNSPECIFIED.
            // Example: in a vertical list 1080 px wide with 16 px padding per side, a WRAP_CONTENT
            // header gets AT_MOST 1048 and a MATCH_PARENT header gets EXACTLY 1048.
            if (orientation.getOrientation(recyclerView) == RecyclerView.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(),
                        View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(),
                        View.MeasureSpec.UNSPECIFIED);

            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(),
                        View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(),
                        View.MeasureSpec.EXACTLY);
            }

            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(),
                    headerView.getLayoutParams().width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(),
                    headerView.getLayoutParams().height);

            headerView.measure(childWidthSpec, childHeightSpec);
            // Laid out at the origin; drawing code places it on screen by translating the canvas.
            headerView.layout(0, 0, headerView.getMeasuredWidth(),
                    headerView.getMeasuredHeight());

            // Stored only after measure and layout, so any cached view is ready to draw.
            viewCache.put(key, headerView);
        }

        return headerView;
    }

    @Override
    public void invalidate() {
        // The next getHeaderView call for any id creates, binds and measures a fresh view.
        viewCache.clear();
    }
}
