/*
 * Binds ServiceFragment's mRecyclerView to the service_list view and fails if the layout lacks it;
 * unbind sets the field back to null.
 */
package air.com.wuba.bangbang.main.wuba.service;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  @UiThread
  public ServiceFragment_ViewBinding(ServiceFragment serviceFragment, View source) {
    target = serviceFragment;

    serviceFragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_list, "field 'mRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
