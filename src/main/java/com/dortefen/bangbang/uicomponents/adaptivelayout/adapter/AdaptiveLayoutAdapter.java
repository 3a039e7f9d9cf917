/*
 * Base adapter that feeds an AdaptiveLayout instead of a ListView: getView hands each item to the
 * subclass's newView, and redraws go to the layout's refresh(). The layout must be attached
 * through setAdaptiveLayout before any notifyDataSetChanged call, since both refresh paths
 * dereference it.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.adaptivelayout.AdaptiveLayout;

import java.util.List;

public abstract class AdaptiveLayoutAdapter<T> extends BaseAdapter implements AdaptiveLayoutItemAdapter<T> {
    protected LayoutInflater mInflater;
    private Context mContext;
    private List<T> mData;
    private AdaptiveLayout mAdaptiveLayout;

    public AdaptiveLayoutAdapter(Context context, List<T> msg) {
        this.mContext = context;
        this.mData = msg;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero items.
        return mData != null && mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return newView(mContext, convertView, getItem(position), position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Does not call super, so observers registered on this BaseAdapter are not notified; only
        // the attached layout redraws.
        mAdaptiveLayout.refresh();
    }

    public void notifyDataSetChanged(List<T> msg) {
        // Swaps in the new list reference, then refreshes the layout.
        this.mData = msg;
        notifyDataSetChanged();
    }

    public void setmAdaptiveLayout(AdaptiveLayout mAdaptiveLayout) {
        this.mAdaptiveLayout = mAdaptiveLayout;
    }

    @Override
    public void setAdaptiveLayout(AdaptiveLayout adaptiveLayout) {
        setmAdaptiveLayout(adaptiveLayout);
    }

    public abstract View newView(Context context, View view, T item,
                                 int position);

}
