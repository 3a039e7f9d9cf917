package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.base.IMListView;

/** The list of a letter sorted view; its adapter tells which rows are letter headers. */
public class IMLetterSortListView extends IMListView {

    /**
     * Implemented by the list's adapter: true for a letter header row, false for a content row.
     */
    public interface HeaderAdapter {
        boolean isHeaderPosition(int position);
    }

    public IMLetterSortListView(Context context) {
        super(context);
    }

    public IMLetterSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
