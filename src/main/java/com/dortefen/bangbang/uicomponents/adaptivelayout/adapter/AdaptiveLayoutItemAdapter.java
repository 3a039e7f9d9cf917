package com.dortefen.bangbang.uicomponents.adaptivelayout.adapter;

import android.widget.ListAdapter;

import com.dortefen.bangbang.uicomponents.adaptivelayout.AdaptiveLayout;

/** The adapter an AdaptiveLayout draws its items from; it redraws the layout it is given. */
public interface AdaptiveLayoutItemAdapter<T> extends ListAdapter {
    /**
     * Pass the AdaptiveLayout that shows this adapter's items, since that is the layout redrawn.
     */
    void setAdaptiveLayout(AdaptiveLayout layout);
}
