/*
 * Assigns the three TextView fields of a DataDetailHolder from a row view and clears all three on
 * unbind. The lookups run in field order, so an error names the first field that fails.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DataDetailHolder_ViewBinding implements Unbinder {
  private DataDetailHolder holder;

  @UiThread
  public DataDetailHolder_ViewBinding(DataDetailHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws IllegalStateException with the quoted field name if its id is absent or
    // is not a TextView.
    holder.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_data_detail_1, "field 'mTv1'", TextView.class);
    holder.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_data_detail_2, "field 'mTv2'", TextView.class);
    holder.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv_data_detail_3, "field 'mTv3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataDetailHolder holder = this.holder;
    // Unbind is single-use: once the holder reference is cleared, any further call throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // All three fields are nulled so that no child view of the row stays reachable through the
    // holder.
    holder.mTv1 = null;
    holder.mTv2 = null;
    holder.mTv3 = null;
  }
}
