package com.dortefen.bangbang.uicomponents.actionsheets;

import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ItemSelectListener;

/** Hears the item chosen in a NormalActionSheet. */
public interface OnNormalASItemClickListener extends ItemSelectListener {

    void onClick(String value);

    @Override
    default void onItemSelected(String item) {
        onClick(item);
    }
}
