package com.dortefen.recorder.effect.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's views side by side, scrolled horizontally by scrollTo; a tap on a view is an item
 * click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    protected int firstVisibleIndex, lastVisibleIndex;
    private ListAdapter adapter;
    private int offset;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Posted, so a change that comes during a layout is laid out on a later pass.
            post(new LayoutRequestRunnable(HorizontalListView.this));
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops notifying this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // A null adapter throws here.
        adapter.registerDataSetObserver(observer);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Scrolls so that the list starts x pixels left of the view's edge. */
    public void scrollTo(int x) {
        // Negative offsets become 0; there is no upper bound, so scrolling past the end shows no
        // items.
        offset = Math.max(0, x);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // All children are removed on every layout; getView gets no convertView, so each item's
        // view is built anew.
        removeAllViewsInLayout();
        int x = -offset;
        firstVisibleIndex = -1;
        // Stops once x reaches the right edge, so only visible items are built.
        for (int i = 0; adapter != null && i < adapter.getCount() && x < getWidth(); i++) {
            View child = adapter.getView(i, null, this);
            // Width unconstrained, height exactly this view's.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            int width = child.getMeasuredWidth();
            // Items wholly left of the edge are skipped, but their width still moves x: at offset
            // 150 with 100-pixel items, item 0 (-150 to -50) is skipped and item 1 (-50 to 50) is
            // the first one visible.
            if (x + width > 0) {
                // firstVisibleIndex stays -1 when nothing is visible, and lastVisibleIndex then
                // keeps its earlier value.
                firstVisibleIndex = firstVisibleIndex < 0 ? i : firstVisibleIndex;
                lastVisibleIndex = i;
                addViewInLayout(child, -1, new ViewGroup.LayoutParams(width, getHeight()), true);
                child.layout(x, 0, x + width, getHeight());
                final int position = i;
                child.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
            }
            x += width;
        }
        invalidate();
    }
}
