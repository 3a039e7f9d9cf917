/*
 * Assigns the nested RecyclerView field of a DataTopHolder from a row view and clears it on
 * unbind. Only the first unbind succeeds.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DataTopHolder_ViewBinding implements Unbinder {
  private DataTopHolder holder;

  @UiThread
  public DataTopHolder_ViewBinding(DataTopHolder holder, View source) {
    this.holder = holder;

    // Throws IllegalStateException naming mRv if the id is absent or the view is not a
    // RecyclerView.
    holder.mRv = Utils.findRequiredViewAsType(source, R.id.rv_data_top, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataTopHolder holder = this.holder;
    // This guard catches a repeated unbind.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling the field means the inner list stops being reachable through the holder.
    holder.mRv = null;
  }
}
