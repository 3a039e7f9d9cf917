package com.dortefen.bangbang.uicomponents.actionsheets;

import android.widget.BaseAdapter;

import java.util.List;

/** The adapter of a ListActionSheet: it holds the rows; a subclass draws them. */
public abstract class BaseListActionSheetAdapter<T> extends BaseAdapter {

    protected List<T> mDataArray;

    public void setDataArray(List<T> data) {
        // The list is kept, not copied. Notifying redraws the rows.
        mDataArray = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until data is set.
        return mDataArray == null ? 0 : mDataArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this needs data to be set.
        return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }
}
