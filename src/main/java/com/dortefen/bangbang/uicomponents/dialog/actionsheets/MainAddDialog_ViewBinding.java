/*
 * Binds the nine tile layouts and the close icon of a MainAddDialog from its inflated layout,
 * checking each view's id and class. unbind nulls those fields again.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.R;

public class MainAddDialog_ViewBinding<T extends MainAddDialog> implements Unbinder {
  protected T target;

  @UiThread
  public MainAddDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each call throws when source lacks the id or when the view there is not of the given class;
    // the quoted text names the field in that error.
    target.mAdd01 = Utils.findRequiredViewAsType(source, R.id.add_01, "field 'mAdd01'", LinearLayout.class);
    target.mAdd02 = Utils.findRequiredViewAsType(source, R.id.add_02, "field 'mAdd02'", LinearLayout.class);
    target.mAdd03 = Utils.findRequiredViewAsType(source, R.id.add_03, "field 'mAdd03'", LinearLayout.class);
    target.mAdd05 = Utils.findRequiredViewAsType(source, R.id.add_05, "field 'mAdd05'", LinearLayout.class);
    target.mAdd06 = Utils.findRequiredViewAsType(source, R.id.add_06, "field 'mAdd06'", LinearLayout.class);
    target.mAdd04 = Utils.findRequiredViewAsType(source, R.id.add_04, "field 'mAdd04'", LinearLayout.class);
    target.mAdd07 = Utils.findRequiredViewAsType(source, R.id.add_07, "field 'mAdd07'", LinearLayout.class);
    target.mAdd08 = Utils.findRequiredViewAsType(source, R.id.add_08, "field 'mAdd08'", LinearLayout.class);
    target.mAdd09 = Utils.findRequiredViewAsType(source, R.id.add_09, "field 'mAdd09'", LinearLayout.class);
    // The close icon is an ImageView under iv_dismiss, bound into the field named sheetCancel.
    target.sheetCancel = Utils.findRequiredViewAsType(source, R.id.iv_dismiss, "field 'sheetCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdd01 = null;
    target.mAdd02 = null;
    target.mAdd03 = null;
    target.mAdd05 = null;
    target.mAdd06 = null;
    target.mAdd04 = null;
    target.mAdd07 = null;
    target.mAdd08 = null;
    target.mAdd09 = null;
    target.sheetCancel = null;

    this.target = null;
  }
}
