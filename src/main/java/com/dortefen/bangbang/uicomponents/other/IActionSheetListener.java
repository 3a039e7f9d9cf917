package com.dortefen.bangbang.uicomponents.other;

import android.support.v4.app.Fragment;

/** Hears what the user did with an ActionSheet. */
public interface IActionSheetListener {

    void onDismiss(Fragment actionSheet, boolean isCancel);

    /**
     * index is the position in the titles given to setOtherButtonTitles.
     */
    void onOtherButtonClick(Fragment actionSheet, int index);
}
