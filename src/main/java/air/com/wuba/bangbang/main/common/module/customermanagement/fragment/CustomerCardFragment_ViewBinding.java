/*
 * Connects the fragment's seven view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Butter Knife's findRequiredViewAsType fails as soon as an id is
 * missing or its view has the wrong type. The fragment must not touch these fields after unbind,
 * when they are null.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.common.AddCustomerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.IMSearchView;

public class CustomerCardFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private CustomerCardFragment target;

  @UiThread
  public CustomerCardFragment_ViewBinding(CustomerCardFragment target, View source) {
    this.target = target;

    target.mBtnStartImport = Utils.findRequiredViewAsType(source, R.id.common_start_import_btn, "field 'mBtnStartImport'", Button.class);
    target.mNoCustomerLayout = Utils.findRequiredViewAsType(source, R.id.common_no_customer_card_layout, "field 'mNoCustomerLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.common_customer_card_lv, "field 'mListView'", ListView.class);
    target.mSearchListBgImLinearLayout = Utils.findRequiredViewAsType(source, R.id.common_card_search_bg, "field 'mSearchListBgImLinearLayout'", LinearLayout.class);
    target.mRecordNotFindLayout = Utils.findRequiredViewAsType(source, R.id.common_lv_no_records_tip, "field 'mRecordNotFindLayout'", LinearLayout.class);
    target.mIMSearchView = Utils.findRequiredViewAsType(source, R.id.mSearchView, "field 'mIMSearchView'", IMSearchView.class);
    target.mAddCustomerView = Utils.findRequiredViewAsType(source, R.id.addCustomerView, "field 'mAddCustomerView'", AddCustomerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCardFragment target = this.target;
    // A second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.mBtnStartImport = null;
    target.mNoCustomerLayout = null;
    target.mListView = null;
    target.mSearchListBgImLinearLayout = null;
    target.mRecordNotFindLayout = null;
    target.mIMSearchView = null;
    target.mAddCustomerView = null;
  }
}
