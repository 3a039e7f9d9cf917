package com.dortefen.bangbang.uicomponents.actionsheets;

import android.content.Context;
import android.view.Display;

import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheetDialog;

/** The bottom sheet dialog under the names the older sheets use. */
public abstract class BaseActionSheet extends ActionSheetDialog {

    protected Display mDisplay;

    public BaseActionSheet(Context context) {
        super(context);
        // display is set by the parent dialog's constructor, so it is copied after super.
        mDisplay = display;
    }

    public BaseActionSheet(Context context, int theme) {
        super(context, theme);
        mDisplay = display;
    }

    public abstract BaseActionSheet builder();

    @Override
    public ActionSheetDialog build() {
        // build goes through builder, so subclasses build by overriding builder alone.
        return builder();
    }
}
