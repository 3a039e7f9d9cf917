package com.dortefen.bangbang.uicomponents.actionsheets.singlelist;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.dialog.actionsheets.singlelist.TextListAdapter;

/** Shows the named field of each item and marks the selected row. */
public class SingleReflectionAdapter extends TextListAdapter {

    public SingleReflectionAdapter(Context context, String fieldName) {
        super(context, fieldName);
    }

    /**
     * Only passes the row to setSelectedPosition; the base notifyDataSetChanged() is not called
     * here.
     */
    public void notifyDataSetChanged(int position) {
        setSelectedPosition(position);
    }
}
