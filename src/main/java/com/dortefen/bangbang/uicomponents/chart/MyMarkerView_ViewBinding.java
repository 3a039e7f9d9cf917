/*
 * Binds MyMarkerView's text view by id, throwing if it is missing or not a TextView, and nulls it
 * on unbind. A second unbind throws IllegalStateException, since the target has already been
 * cleared.
 */
package com.dortefen.bangbang.uicomponents.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.R;

public class MyMarkerView_ViewBinding<T extends MyMarkerView> implements Unbinder {
  protected T target;

  @UiThread
  public MyMarkerView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_marker, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;

    this.target = null;
  }
}
