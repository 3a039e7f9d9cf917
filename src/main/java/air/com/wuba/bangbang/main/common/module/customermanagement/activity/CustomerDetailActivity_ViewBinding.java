/*
 * Binds CustomerDetailActivity's nine views to its fields and clears them on unbind: the name and
 * phone labels, the source, demand and memo labels, the call icon, the follow-up container and the
 * two action buttons. The one-argument constructor uses the window's decor view as the root for
 * the id lookups.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class CustomerDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomerDetailActivity target;

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target, View source) {
    // The base binding runs first, before this class fills its own fields.
    super(target, source);

    this.target = target;

    // Each lookup throws with the field name if its id is missing or the view has another type, so
    // the layout must provide all nine ids.
    target.mCallTextView = Utils.findRequiredViewAsType(source, R.id.common_customer_detail_call_text_tv, "field 'mCallTextView'", TextView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.common_customer_detail_phone_text_tv, "field 'mPhoneTextView'", TextView.class);
    target.mSourceTextView = Utils.findRequiredViewAsType(source, R.id.common_customer_detail_source, "field 'mSourceTextView'", TextView.class);
    target.mRequirementTextView = Utils.findRequiredViewAsType(source, R.id.common_customer_detail_requirement_text_tv, "field 'mRequirementTextView'", TextView.class);
    target.mMemoTextView = Utils.findRequiredViewAsType(source, R.id.common_customer_detail_memo_text_tv, "field 'mMemoTextView'", TextView.class);
    target.mCallImageView = Utils.findRequiredViewAsType(source, R.id.common_customer_detail_phone_iv, "field 'mCallImageView'", ImageView.class);
    target.mFollowLinearLayout = Utils.findRequiredViewAsType(source, R.id.common_customer_detail_follow_rl, "field 'mFollowLinearLayout'", LinearLayout.class);
    target.mSendShortMessageButton = Utils.findRequiredViewAsType(source, R.id.common_send_short_message_bt, "field 'mSendShortMessageButton'", Button.class);
    target.mAddFollowRecordButton = Utils.findRequiredViewAsType(source, R.id.common_add_follow_record_bt, "field 'mAddFollowRecordButton'", Button.class);
  }

  @Override
  public void unbind() {
    CustomerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above.
    this.target = null;

    target.mCallTextView = null;
    target.mPhoneTextView = null;
    target.mSourceTextView = null;
    target.mRequirementTextView = null;
    target.mMemoTextView = null;
    target.mCallImageView = null;
    target.mFollowLinearLayout = null;
    target.mSendShortMessageButton = null;
    // After this, the activity's nine bound fields no longer reference views of this layout.
    target.mAddFollowRecordButton = null;

    // The base bindings are released last.
    super.unbind();
  }
}
