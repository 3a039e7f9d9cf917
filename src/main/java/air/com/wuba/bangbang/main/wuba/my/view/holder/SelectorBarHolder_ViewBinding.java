/*
 * Sets the DataSelectorView field of a SelectorBarHolder from a row view and nulls it on unbind. A
 * second call to unbind throws instead of being ignored.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.togglebutton.DataSelectorView;

public class SelectorBarHolder_ViewBinding implements Unbinder {
  private SelectorBarHolder holder;

  @UiThread
  public SelectorBarHolder_ViewBinding(SelectorBarHolder holder, View source) {
    this.holder = holder;

    // The lookup enforces the DataSelectorView type and reports the quoted field name on failure.
    holder.mDsv = Utils.findRequiredViewAsType(source, R.id.dsv_data_detail, "field 'mDsv'", DataSelectorView.class);
  }

  /**
   * Subclasses overriding unbind must call this version so mDsv is still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectorBarHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before mDsv is nulled, so any later unbind fails at the check
    // above.
    this.holder = null;

    holder.mDsv = null;
  }
}
