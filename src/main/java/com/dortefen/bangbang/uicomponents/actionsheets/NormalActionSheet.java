package com.dortefen.bangbang.uicomponents.actionsheets;

import android.content.Context;

/** The sheet of plain text items under the names the older screens use. */
public class NormalActionSheet extends com.dortefen.bangbang.uicomponents.dialog.actionsheets.NormalActionSheet {

    public NormalActionSheet(Context context) {
        super(context);
    }

    /**
     * Builds the view and returns this sheet typed as this class, so calls can chain.
     */
    public NormalActionSheet builder() {
        buildView();
        return this;
    }
}
