/*
 * Assigns the single FrameLayout field of a DataCenterMoreHolder from a row view and clears it on
 * unbind. A second unbind throws rather than being ignored.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DataCenterMoreHolder_ViewBinding implements Unbinder {
  private DataCenterMoreHolder holder;

  @UiThread
  public DataCenterMoreHolder_ViewBinding(DataCenterMoreHolder holder, View source) {
    this.holder = holder;

    // Fails with IllegalStateException if the view is missing or is not a FrameLayout.
    holder.mFlMore = Utils.findRequiredViewAsType(source, R.id.fl_data_center_more, "field 'mFlMore'", FrameLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version so the holder field is still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DataCenterMoreHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the stored holder first is what makes a later call take the exception branch.
    this.holder = null;

    holder.mFlMore = null;
  }
}
