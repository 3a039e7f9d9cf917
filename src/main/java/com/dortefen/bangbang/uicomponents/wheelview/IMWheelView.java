package com.dortefen.bangbang.uicomponents.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.wheelview.adapter.WheelAdapter;
import com.dortefen.bangbang.uicomponents.wheelview.listener.OnWheelChangedListener;
import com.dortefen.bangbang.uicomponents.wheelview.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows a few items of its adapter around the current one. Dragging it up or down
 * moves the current item one row per row's height dragged, and tells the listeners.
 */
public class IMWheelView extends LinearLayout {

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    /**
     * rebuild shows mVisibleItems/2 rows on each side of the current one, so an odd count keeps it
     * centred and an even count shows one row more.
     */
    private int mVisibleItems = 5;
    private float mLastY;
    private boolean mScrolling;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    /**
     * Any change to the adapter's data rebuilds the rows and clamps the current item.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public IMWheelView(Context context) {
        this(context, null);
    }

    public IMWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The observer moves from the old adapter to the new one, so the old one no longer rebuilds
     * this wheel. A null adapter clears the rows.
     */
    public void setViewAdapter(WheelAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public WheelAdapter getViewAdapter() {
        return mAdapter;
    }

    /**
     * Rows shown are 2*(count/2)+1: 5 gives 5, 4 gives 5, and 0 gives 1.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // With no items the index stays as it was and no listener hears anything.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamped to the items: with 10 items, -3 gives 0 and 12 gives 9.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        // Listeners hear only a real change, with old and new index, before the rows are rebuilt.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /**
     * Drops every row and makes new ones. convertView is always null, so no view is reused.
     */
    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemsCount();
        // A shrunk adapter moves the current item to its last item, or to 0 when empty, without
        // telling the listeners.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        for (int i = mCurrentItem - mVisibleItems / 2; i <= mCurrentItem + mVisibleItems / 2; i++) {
            // Positions outside the items take the adapter's empty view, so the current item stays
            // in the middle row. A null view becomes a blank View.
            View item = i >= 0 && i < count ? mAdapter.getItemView(i, null, this) : mAdapter.getEmptyView(null, this);
            addView(item != null ? item : new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Row height comes from the first row; before layout, 40dp is used.
                int row = getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight()
                        : (int) (40 * getResources().getDisplayMetrics().density);
                // Counts whole rows only. With 40px rows, a 95px drag down gives 2 steps, and the
                // 15px left over counts toward the next move.
                int steps = (int) ((event.getY() - mLastY) / row);
                if (steps != 0) {
                    // Scrolling starts at the first whole-row step, not at touch down.
                    if (!mScrolling) {
                        mScrolling = true;
                        for (OnWheelScrollListener listener : mScrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // The anchor moves by the rows used, not to the touch point, so the remainder
                    // carries over.
                    mLastY += steps * row;
                    // Dragging down moves to an earlier item; setCurrentItem clamps past either
                    // end.
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never stepped a row ends without any scroll callbacks.
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
