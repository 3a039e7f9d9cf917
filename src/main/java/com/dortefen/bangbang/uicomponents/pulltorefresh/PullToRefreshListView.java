package com.dortefen.bangbang.uicomponents.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.swipe.MenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeBaseAdapter;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

/** A list that refreshes when pulled at its first or last row; its rows may carry swipe menus. */
public class PullToRefreshListView extends PullToRefreshBase<IMListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IMListView createRefreshableView(Context context, AttributeSet attrs) {
        // Always a SwipeMenuListView, so the casts in the swipe setters below hold.
        IMListView list = new SwipeMenuListView(context);
        list.setId(android.R.id.list);
        list.addHeaderView(new android.view.View(context), null, false); // row 0, as callers' position - 1 expects
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        IMListView list = getRefreshableView();
        // An empty list counts as at its top. Otherwise the first row must show, with its top not
        // above the padding.
        return list.getCount() == 0 || list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        IMListView list = getRefreshableView();
        // This is -1 when no row is laid out.
        int last = list.getChildCount() - 1;
        // Mirror of the start test: the last row must show, with its bottom not below the padding.
        return list.getCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && (last < 0 || list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setAdapter(SwipeBaseAdapter adapter) {
        ((SwipeMenuListView) getRefreshableView()).setAdapter(adapter);
    }

    public void setMenuCreator(MenuCreator creator) {
        ((SwipeMenuListView) getRefreshableView()).setMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        ((SwipeMenuListView) getRefreshableView()).setOnMenuItemClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        getRefreshableView().setOnItemLongClickListener(listener);
    }
}
