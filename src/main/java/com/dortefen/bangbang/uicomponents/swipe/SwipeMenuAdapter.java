package com.dortefen.bangbang.uicomponents.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/** Wraps a list's adapter so that each row carries the swipe menu its creator makes. */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

    private final Context mContext;
    private final SwipeBaseAdapter mAdapter;
    private final boolean mHasMenu;

    public SwipeMenuAdapter(Context context, SwipeBaseAdapter adapter, boolean hasMenu) {
        mContext = context;
        mAdapter = adapter;
        mHasMenu = hasMenu;
    }

    /**
     * Does nothing here, so every menu stays empty unless a subclass adds items.
     */
    public void createMenu(SwipeMenu menu) {
    }

    /**
     * Menu clicks are dropped here; a subclass handles them.
     */
    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without menus the inner adapter's rows are used and recycled as they are.
        if (!mHasMenu) {
            return mAdapter.getView(position, convertView, parent);
        }
        // Each row gets a new layout, so its content is made afresh: a recycled row's content may
        // already stand in another row's layout.
        View content = mAdapter.getView(position, null, parent);
        SwipeMenu menu = new SwipeMenu(mContext);
        // The view type is set first so the menu can be filled by row kind.
        menu.setViewType(mAdapter.getMenuViewType(position));
        createMenu(menu);
        // SwipeMenuView reads the items once when built, so createMenu must run before this.
        SwipeMenuView menuView = new SwipeMenuView(menu);
        menuView.setPosition(position);
        menuView.setOnSwipeItemClickListener(this);
        return new SwipeMenuLayout(content, menuView);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the inner adapter, so its change notices reach the list unchanged.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
