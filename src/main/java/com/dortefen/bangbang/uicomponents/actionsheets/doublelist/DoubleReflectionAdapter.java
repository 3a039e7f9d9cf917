package com.dortefen.bangbang.uicomponents.actionsheets.doublelist;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.dialog.actionsheets.doublelist.DoubleListAdapter;

/** Shows the named field of each item and marks the selected row. */
public class DoubleReflectionAdapter extends DoubleListAdapter {

    public DoubleReflectionAdapter(Context context, String fieldName) {
        super(context, fieldName);
    }

    /**
     * Marks position as the selected row through setSelectedPosition.
     */
    public void notifyDataSetChanged(int position) {
        setSelectedPosition(position);
    }
}
