/*
 * Binds the title, header, list and cancel views of an IMActionSheetDialog from its inflated
 * layout, throwing if any id is absent. unbind clears those fields again.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.R;

public class IMActionSheetDialog_ViewBinding<T extends IMActionSheetDialog> implements Unbinder {
  protected T target;

  @UiThread
  public IMActionSheetDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so a layout with a different widget type under one
    // of these ids fails at bind time.
    target.sheetList = Utils.findRequiredViewAsType(source, R.id.sheet_list, "field 'sheetList'", RecyclerView.class);
    target.sheetCancel = Utils.findRequiredViewAsType(source, R.id.sheet_cancel, "field 'sheetCancel'", TextView.class);
    target.sheetTitle = Utils.findRequiredViewAsType(source, R.id.sheet_title, "field 'sheetTitle'", TextView.class);
    target.sheetHead = Utils.findRequiredViewAsType(source, R.id.sheet_head, "field 'sheetHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sheetList = null;
    target.sheetCancel = null;
    target.sheetTitle = null;
    target.sheetHead = null;

    this.target = null;
  }
}
