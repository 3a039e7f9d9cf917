package com.dortefen.bangbang.uicomponents.adaptivelayout.listener;

import android.view.View;

/** Hears a tap on an item of an AdaptiveLayout. */
public interface ItemClickListener {
    /**
     * position is the tapped item's index in the adapter; view is that item's view.
     */
    void onItemClick(View view, int position);
}
