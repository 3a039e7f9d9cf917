/*
 * Connects AddFollowRecordActivity's two header buttons, date and type labels and content input to
 * views found by id, and releases them on unbind. The two-argument constructor runs the base
 * binding first and then fills the activity's fields; unbind reverses this, and a second unbind
 * throws.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

public class AddFollowRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddFollowRecordActivity target;

  @UiThread
  public AddFollowRecordActivity_ViewBinding(AddFollowRecordActivity target) {
    // Uses the window's decor view as the root, so the lookups search every view in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFollowRecordActivity_ViewBinding(AddFollowRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all five ids.
    target.mHeadBarBackButton = Utils.findRequiredViewAsType(source, R.id.head_bar_left_button, "field 'mHeadBarBackButton'", Button.class);
    target.mHeadBarCompleteButton = Utils.findRequiredViewAsType(source, R.id.head_bar_right_button, "field 'mHeadBarCompleteButton'", Button.class);
    target.mFollowDateTextView = Utils.findRequiredViewAsType(source, R.id.common_follow_date_text_tv, "field 'mFollowDateTextView'", TextView.class);
    target.mFollowTypeTextView = Utils.findRequiredViewAsType(source, R.id.common_follow_type_text_tv, "field 'mFollowTypeTextView'", TextView.class);
    target.mFollowContentTextView = Utils.findRequiredViewAsType(source, R.id.common_follow_content_text_et, "field 'mFollowContentTextView'", EditText.class);
  }

  @Override
  public void unbind() {
    AddFollowRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.mHeadBarBackButton = null;
    target.mHeadBarCompleteButton = null;
    target.mFollowDateTextView = null;
    target.mFollowTypeTextView = null;
    target.mFollowContentTextView = null;

    // The base class releases its own bindings only after this class's fields are cleared.
    super.unbind();
  }
}
