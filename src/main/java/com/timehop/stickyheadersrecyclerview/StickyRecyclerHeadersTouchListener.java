package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Turns a tap on a drawn header into a header click. */
public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    /**
     * The detector is built once and reused, so it keeps state across all events of a gesture.
     */
    private final GestureDetector mTapDetector;
    private final RecyclerView mRecyclerView;
    private final StickyRecyclerHeadersDecoration mDecoration;
    private OnHeaderClickListener mListener;

    public StickyRecyclerHeadersTouchListener(final RecyclerView recyclerView,
                                              final StickyRecyclerHeadersDecoration decoration) {
        mRecyclerView = recyclerView;
        mDecoration = decoration;
        mTapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // -1 means no drawn header is under the tap. Such taps, and all taps while no
                // listener is set, are left to the list's own handling.
                int position = mDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position == -1 || mListener == null) {
                    return false;
                }
                View header = mDecoration.getHeaderView(mRecyclerView, position);
                // The list's adapter must implement StickyRecyclerHeadersAdapter, or this cast
                // throws ClassCastException.
                long headerId = ((StickyRecyclerHeadersAdapter) mRecyclerView.getAdapter()).getHeaderId(position);
                mListener.onHeaderClick(header, position, headerId);
                mRecyclerView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // With no listener the detector is never fed. Otherwise it sees every event of the
        // gesture, and the stream is taken from the list only when the detector reports a handled
        // header tap.
        return mListener != null && mTapDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
