/*
 * Binds the nine annotated view fields of ActionSheetChoiceTime to views found by id in the
 * inflated layout, and clears them again on unbind. The constructor runs when create() calls
 * ButterKnife.bind with the inflated view. Every lookup is required, so a layout that lacks one of
 * these ids, or holds the wrong view type there, fails at bind time rather than later.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.recruitDialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.checkbox.CheckMarkBox;

public class ActionSheetChoiceTime_ViewBinding<T extends ActionSheetChoiceTime> implements Unbinder {
    protected T target;

    @UiThread
    public ActionSheetChoiceTime_ViewBinding(T target, View source) {
        this.target = target;

        target.mCmbL1 = Utils.findRequiredViewAsType(source, R.id.cmb_l1, "field 'mCmbL1'", CheckMarkBox.class);
        target.mCmbL2 = Utils.findRequiredViewAsType(source, R.id.cmb_l2, "field 'mCmbL2'", CheckMarkBox.class);
        target.mCmbL3 = Utils.findRequiredViewAsType(source, R.id.cmb_l3, "field 'mCmbL3'", CheckMarkBox.class);
        target.mCmbR1 = Utils.findRequiredViewAsType(source, R.id.cmb_r1, "field 'mCmbR1'", CheckMarkBox.class);
        target.mCmbR2 = Utils.findRequiredViewAsType(source, R.id.cmb_r2, "field 'mCmbR2'", CheckMarkBox.class);
        target.mCmbR3 = Utils.findRequiredViewAsType(source, R.id.cmb_r3, "field 'mCmbR3'", CheckMarkBox.class);
        target.sheetCancel = Utils.findRequiredViewAsType(source, R.id.sheet_cancel, "field 'sheetCancel'", TextView.class);
        target.sheetTitle = Utils.findRequiredViewAsType(source, R.id.sheet_title, "field 'sheetTitle'", TextView.class);
        target.sheetHead = Utils.findRequiredViewAsType(source, R.id.sheet_head, "field 'sheetHead'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this point the dialog's view fields are null, so any of its methods that use them
        // would throw NullPointerException.
        target.mCmbL1 = null;
        target.mCmbL2 = null;
        target.mCmbL3 = null;
        target.mCmbR1 = null;
        target.mCmbR2 = null;
        target.mCmbR3 = null;
        target.sheetCancel = null;
        target.sheetTitle = null;
        target.sheetHead = null;

        // Dropping the reference to the dialog is what makes a repeated unbind() fail at the check
        // above.
        this.target = null;
    }
}
