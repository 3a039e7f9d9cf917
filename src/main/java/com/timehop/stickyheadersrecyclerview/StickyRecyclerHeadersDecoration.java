package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache;
import com.timehop.stickyheadersrecyclerview.rendering.HeaderDecoration;
import com.timehop.stickyheadersrecyclerview.util.LinearOrientationHelper;

/**
 * Draws a header above each vertical list row that starts a new header id, and keeps the header of
 * the first visible row pinned at the top until the next header pushes it away.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final HeaderViewCache mHeaders;
    private final HeaderDecoration mRenderer;
    /**
     * Rectangles of the headers drawn last, keyed by adapter position. They are rebuilt on each
     * draw and used for touch lookups.
     */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<Rect>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        LinearOrientationHelper orientation = new LinearOrientationHelper();
        mAdapter = adapter;
        mHeaders = new HeaderViewCache(adapter, orientation);
        mRenderer = new HeaderDecoration(orientation);
    }

    /**
     * True when the row has a header id and is either first or differs from the row above. For
     * example, ids 1,1,2 give true, false, true.
     */
    private boolean hasNewHeader(int position) {
        long id = mAdapter.getHeaderId(position);
        return id >= 0 && (position == 0 || mAdapter.getHeaderId(position - 1) != id);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
            // Pushes the row down by its header's height so the header fits above it.
            outRect.set(0, mHeaders.getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        mHeaderRects.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(item);
            // The first visible child always gets a header, the sticky one, even in mid-group.
            // Later children get one only where a new group starts.
            if (position == RecyclerView.NO_POSITION || mAdapter.getHeaderId(position) < 0
                    || (i > 0 && !hasNewHeader(position))) {
                continue;
            }
            View header = mHeaders.getHeaderView(parent, position);
            // A header never rises above the top padding, which pins the first child's header
            // there.
            int top = Math.max(parent.getPaddingTop(), item.getTop() - header.getHeight());
            // The next header pushes the sticky header up. For example, with the next row's top at
            // 70 and both headers 40 high, top becomes 30 - 40 = -10.
            if (i == 0) {
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasNewHeader(nextPosition)) {
                        int nextHeaderTop = next.getTop() - mHeaders.getHeaderView(parent, nextPosition).getHeight();
                        top = Math.min(top, nextHeaderTop - header.getHeight());
                        break;
                    }
                }
            }
            Rect rect = new Rect(parent.getPaddingLeft(), top, parent.getPaddingLeft() + header.getWidth(),
                    top + header.getHeight());
            mHeaderRects.put(position, rect);
            mRenderer.drawHeader(parent, canvas, header, rect);
        }
    }

    /** The adapter position whose drawn header covers the point, or -1. */
    public int findHeaderPositionUnder(int x, int y) {
        // Before the first draw this is empty and gives -1. When rectangles overlap, the first
        // match wins.
        for (int i = 0; i < mHeaderRects.size(); i++) {
            if (mHeaderRects.valueAt(i).contains(x, y)) {
                return mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }

    public View getHeaderView(RecyclerView parent, int position) {
        return mHeaders.getHeaderView(parent, position);
    }

    public void invalidateHeaders() {
        mHeaders.invalidate();
    }
}
