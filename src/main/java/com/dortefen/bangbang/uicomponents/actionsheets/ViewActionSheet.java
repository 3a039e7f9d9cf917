package com.dortefen.bangbang.uicomponents.actionsheets;

import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;

import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheet;

/** The sheet that shows a caller's view under a title, under the names the older screens use. */
public class ViewActionSheet extends ActionSheet {

    public ViewActionSheet(Context context) {
        super(context);
    }

    public ViewActionSheet(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds the sheet's view and returns this typed as ViewActionSheet.
     */
    public ViewActionSheet builder() {
        buildView();
        return this;
    }

    /**
     * These overrides narrow the return type so calls can chain without casts.
     */
    @Override
    public ViewActionSheet addView(View view) {
        super.addView(view);
        return this;
    }

    @Override
    public ViewActionSheet setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    /**
     * The older name for setCancelVisible.
     */
    public ViewActionSheet showCancelButton(boolean show) {
        setCancelVisible(show);
        return this;
    }

    /**
     * The older name for setCompleteVisible.
     */
    public ViewActionSheet showCompleteButton(boolean show) {
        setCompleteVisible(show);
        return this;
    }

    @Override
    public ViewActionSheet setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public ViewActionSheet setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The height is passed to setHeight unchanged.
     */
    public ViewActionSheet setDialogHeight(int height) {
        setHeight(height);
        return this;
    }
}
