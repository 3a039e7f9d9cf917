package com.dortefen.bangbang.uicomponents.multilistview.listener;

import com.dortefen.bangbang.uicomponents.multilistview.callback.ItemActionListener;

/** A linkage list listener that hears a tap on each level and the final choice by these names. */
public interface IChangeListViewListener extends ItemActionListener {

    void onFirstListItemClick(int position, String result);

    void onSecondListItemClick(int position, String result);

    void onSelectItem(int firstIndex, String firstTag, int secondIndex, String secondTag, int thirdIndex,
                      String thirdTag);

    /**
     * A selected option is reported as a first-level tap.
     */
    @Override
    default void onOptionSelected(int position, String optionName) {
        onFirstListItemClick(position, optionName);
    }

    /**
     * A cancelled option is reported as a second-level tap.
     */
    @Override
    default void onOptionCancelled(int position, String optionName) {
        onSecondListItemClick(position, optionName);
    }

    /**
     * The three depth and id pairs pass on in order as index and tag pairs.
     */
    @Override
    default void onValuesChanged(int depth1, String id1, int depth2, String id2, int depth3, String id3) {
        onSelectItem(depth1, id1, depth2, id2, depth3, id3);
    }
}
