/*
 * Binds the six annotated view fields of a CustomerCallManageFragment from an inflated layout and
 * nulls them again on unbind. One binding object serves one fragment, and unbind may run only once
 * for it.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.common.AddCustomerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.IMSearchView;

public class CustomerCallManageFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null to detect a second call.
   */
  private CustomerCallManageFragment fragment;

  @UiThread
  public CustomerCallManageFragment_ViewBinding(CustomerCallManageFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup finds the view by id under source and checks its type. The quoted field name is
    // used to report a view that is missing or of the wrong type.
    fragment.commrec_ll_errortip = Utils.findRequiredViewAsType(source, R.id.commrec_ll_errortip, "field 'commrec_ll_errortip'", LinearLayout.class);
    fragment.commrecc_tv_errortip = Utils.findRequiredViewAsType(source, R.id.commrecc_tv_errortip, "field 'commrecc_tv_errortip'", TextView.class);
    fragment.commrec_iv_records = Utils.findRequiredViewAsType(source, R.id.commrec_iv_records, "field 'commrec_iv_records'", ListView.class);
    fragment.commrec_ll_search_bg = Utils.findRequiredViewAsType(source, R.id.commrec_ll_search_bg, "field 'commrec_ll_search_bg'", ViewGroup.class);
    fragment.mIMSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mIMSearchView'", IMSearchView.class);
    fragment.mAddCustomerView = Utils.findRequiredViewAsType(source, R.id.mAddCustomerView, "field 'mAddCustomerView'", AddCustomerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCallManageFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind throw instead of running twice.
    this.fragment = null;

    // Nulling the fields drops references to the old view tree, so the fragment must not touch
    // these views after unbind.
    target.commrec_ll_errortip = null;
    target.commrecc_tv_errortip = null;
    target.commrec_iv_records = null;
    target.commrec_ll_search_bg = null;
    target.mIMSearchView = null;
    target.mAddCustomerView = null;
  }
}
