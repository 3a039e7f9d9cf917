/*
 * Connects SelectContactActivity's fields to the views of its layout via ButterKnife, then
 * releases them. The constructor looks up each view by id in a source view, which defaults to the
 * window's decor view, and stores it in the matching activity field. unbind reverses this by
 * nulling the same fields and may be called only once.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class SelectContactActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectContactActivity target;

  @UiThread
  public SelectContactActivity_ViewBinding(SelectContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectContactActivity_ViewBinding(SelectContactActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name appears in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.common_customer_lv_contact, "field 'mListView'", ListView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.common_customer_btn_sned, "field 'mBtnSend'", Button.class);
    target.mTvSelectCount = Utils.findRequiredViewAsType(source, R.id.common_customer_tv_select_count, "field 'mTvSelectCount'", TextView.class);
    target.mSendSmsLayout = Utils.findRequiredViewAsType(source, R.id.common_send_sms_bottom_layout, "field 'mSendSmsLayout'", RelativeLayout.class);
    target.mImportContactLayout = Utils.findRequiredViewAsType(source, R.id.common_import_contact_bottom_layout, "field 'mImportContactLayout'", LinearLayout.class);
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.common_select_all_tv, "field 'mTvSelectAll'", Button.class);
    target.mTvImport = Utils.findRequiredViewAsType(source, R.id.common_import_tv, "field 'mTvImport'", Button.class);
    target.mListLoading = Utils.findRequiredViewAsType(source, R.id.common_customer_lv_loading, "field 'mListLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectContactActivity target = this.target;
    // A second call finds target already null and throws, so unbinding happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after the binding is released.
    target.mListView = null;
    target.mBtnSend = null;
    target.mTvSelectCount = null;
    target.mSendSmsLayout = null;
    target.mImportContactLayout = null;
    target.mTvSelectAll = null;
    target.mTvImport = null;
    target.mListLoading = null;

    super.unbind();
  }
}
