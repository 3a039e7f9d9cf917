/*
 * Fills the two TextView fields of an AddDataHolder from a row view and later clears them again.
 * The constructor does the lookups, and unbind undoes them. Unbind may run only once per binding.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddDataHolder_ViewBinding implements Unbinder {
  private AddDataHolder holder;

  @UiThread
  public AddDataHolder_ViewBinding(AddDataHolder holder, View source) {
    this.holder = holder;

    // Throws IllegalStateException with this field name in the message if the id is absent or the
    // view is not a TextView.
    holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_add_data_title, "field 'mTvTitle'", TextView.class);
    holder.mToggle = Utils.findRequiredViewAsType(source, R.id.tv_add_data_toggle, "field 'mToggle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDataHolder holder = this.holder;
    // A null holder means unbind already ran; a second call fails instead of doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // holder alive.
    this.holder = null;

    holder.mTvTitle = null;
    holder.mToggle = null;
  }
}
