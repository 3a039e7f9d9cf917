/*
 * Binds the row views of an ActionSheetAdapter.SheetViewHolder from its inflated item view, and
 * undoes that binding. The constructor looks up each required id under source, stores the views in
 * the holder's fields and routes clicks on sheet_item to the holder's onClick; unbind clears those
 * fields and that click listener.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.R;

/**
 * UnBinder for ActionSheetAdapter.SheetViewHolder
 *
 */
public class ActionSheetAdapter$SheetViewHolder_ViewBinding<T extends ActionSheetAdapter.SheetViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view after the holder's field has
   * been nulled.
   */
  private View sheetItemView;

  @UiThread
  public ActionSheetAdapter$SheetViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when source lacks the id; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.sheet_item, "field 'sheet_item' and method 'onClick'");
    target.sheet_item = Utils.castView(view, R.id.sheet_item, "field 'sheet_item'", LinearLayout.class);
    sheetItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sheetItemText = Utils.findRequiredViewAsType(source, R.id.sheet_item_text, "field 'sheetItemText'", TextView.class);
    target.sheetItemTextContent = Utils.findRequiredViewAsType(source, R.id.sheet_item_content, "field 'sheetItemTextContent'", TextView.class);
    target.itemLine = Utils.findRequiredView(source, R.id.item_line, "field 'itemLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sheet_item = null;
    target.sheetItemText = null;
    target.sheetItemTextContent = null;
    target.itemLine = null;

    sheetItemView.setOnClickListener(null);
    sheetItemView = null;

    this.target = null;
  }
}
