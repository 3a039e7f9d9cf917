/*
 * Sets the DataCenterIndicator field of a DataIndicatorHolder from a row view and nulls it on
 * unbind. Calling unbind twice raises an exception.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.indicator.DataCenterIndicator;

public class DataIndicatorHolder_ViewBinding implements Unbinder {
  private DataIndicatorHolder holder;

  @UiThread
  public DataIndicatorHolder_ViewBinding(DataIndicatorHolder holder, View source) {
    this.holder = holder;

    // The quoted name is used only in the error text when the view is missing or the cast fails.
    holder.mIndicator = Utils.findRequiredViewAsType(source, R.id.data_center_indicator, "field 'mIndicator'", DataCenterIndicator.class);
  }

  /**
   * An override must call super so the indicator field still gets cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DataIndicatorHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored holder first makes the guard above reject any repeat call.
    this.holder = null;

    holder.mIndicator = null;
  }
}
