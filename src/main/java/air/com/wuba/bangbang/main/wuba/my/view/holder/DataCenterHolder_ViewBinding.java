/*
 * Sets the title and content TextViews of a DataCenterHolder from a row view, then nulls them on
 * unbind. The constructor and unbind must be called in that order, with unbind called at most
 * once.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DataCenterHolder_ViewBinding implements Unbinder {
  private DataCenterHolder holder;

  @UiThread
  public DataCenterHolder_ViewBinding(DataCenterHolder holder, View source) {
    this.holder = holder;

    // The quoted field name only appears in the exception message when the lookup fails or the
    // type does not match.
    holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_data_center_title, "field 'mTvTitle'", TextView.class);
    holder.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_data_center_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCenterHolder holder = this.holder;
    // Guards against a repeated unbind; only the first call after construction succeeds.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling the fields lets the row's views be released even if the holder itself stays
    // referenced.
    holder.mTvTitle = null;
    holder.mTvContent = null;
  }
}
