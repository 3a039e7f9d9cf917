/*
 * Connects AddCustomerActivity's @BindView fields to views in its layout. The constructor looks up
 * each id and assigns the field, and unbind clears those fields again. The one-argument
 * constructor searches the window's decor view; the two-argument one searches the given view. The
 * superclass binds and unbinds the base activity's own views.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class AddCustomerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AddCustomerActivity mTarget;

    @UiThread
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target, View source) {
        super(target, source);
        mTarget = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type, so the layout must contain all nine ids.
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.head_bar_right_button, "field 'mBtnSave'", Button.class);
        target.mCallEditText = Utils.findRequiredViewAsType(source, R.id.common_call_text_tv, "field 'mCallEditText'", EditText.class);
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.common_phone_text_tv, "field 'mPhoneEditText'", EditText.class);
        target.mSourceTextView = Utils.findRequiredViewAsType(source, R.id.common_add_customer_source, "field 'mSourceTextView'", TextView.class);
        target.mRequirementTextView = Utils.findRequiredViewAsType(source, R.id.common_requirement_text_tv, "field 'mRequirementTextView'", TextView.class);
        target.mMemoEditText = Utils.findRequiredViewAsType(source, R.id.common_memo_text_tv, "field 'mMemoEditText'", EditText.class);
        target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.common_add_customer_save_btn, "field 'mSaveBtn'", Button.class);
        target.mAddFollowButton = Utils.findRequiredViewAsType(source, R.id.common_add_customer_follow_bt, "field 'mAddFollowButton'", Button.class);
        target.mFollowLinearLayout = Utils.findRequiredViewAsType(source, R.id.common_follow_rl, "field 'mFollowLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddCustomerActivity target = mTarget;
        // Clearing mTarget makes a second unbind throw instead of silently re-clearing fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mBtnSave = null;
        target.mCallEditText = null;
        target.mPhoneEditText = null;
        target.mSourceTextView = null;
        target.mRequirementTextView = null;
        target.mMemoEditText = null;
        target.mSaveBtn = null;
        target.mAddFollowButton = null;
        target.mFollowLinearLayout = null;

        super.unbind();
    }
}
