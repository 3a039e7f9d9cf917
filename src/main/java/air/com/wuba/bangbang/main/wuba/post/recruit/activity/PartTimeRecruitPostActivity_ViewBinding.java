/*
 * Binds the views of PartTimeRecruitPostActivity to its annotated fields and clears them again on
 * unbind. The constructor looks up each required view by id under a root view and assigns it with
 * its expected type. unbind nulls the same fields, then delegates to the base binding; a second
 * unbind fails.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.checkbox.CheckMarkBox;

public class PartTimeRecruitPostActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private PartTimeRecruitPostActivity boundActivity;

  @UiThread
  public PartTimeRecruitPostActivity_ViewBinding(PartTimeRecruitPostActivity activity) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PartTimeRecruitPostActivity_ViewBinding(PartTimeRecruitPostActivity activity, View view) {
    // The base binding runs first, so base-class fields are bound before these ones.
    super(activity, view);

    boundActivity = activity;
    // Each lookup is a required view, so a missing id or a view of a different class fails here
    // instead of leaving a null field.
    activity.mTvRecruitAccount = Utils.findRequiredViewAsType(view, R.id.tv_recruit_account, "field 'mTvRecruitAccount'", TextView.class);
    activity.mFlRecruitAccount = Utils.findRequiredViewAsType(view, R.id.fl_recruit_account, "field 'mFlRecruitAccount'", FrameLayout.class);
    activity.mTvCity = Utils.findRequiredViewAsType(view, R.id.tv_recruit_part_city, "field 'mTvCity'", TextView.class);
    activity.mCbShort = Utils.findRequiredViewAsType(view, R.id.cb_recruit_part_short, "field 'mCbShort'", CheckMarkBox.class);
    activity.mCbLong = Utils.findRequiredViewAsType(view, R.id.cb_recruit_part_long, "field 'mCbLong'", CheckMarkBox.class);
    activity.mCbAny = Utils.findRequiredViewAsType(view, R.id.cb_recruit_part_any, "field 'mCbAny'", CheckMarkBox.class);
    activity.mCbDiy = Utils.findRequiredViewAsType(view, R.id.cb_recruit_part_diy, "field 'mCbDiy'", CheckMarkBox.class);
    activity.mBtnCommit = Utils.findRequiredViewAsType(view, R.id.btn_recruit_part_commit, "field 'mBtnCommit'", Button.class);
    activity.mEtName = Utils.findRequiredViewAsType(view, R.id.et_recruit_part_name, "field 'mEtName'", EditText.class);
    activity.mTvCategory = Utils.findRequiredViewAsType(view, R.id.tv_recruit_part_category, "field 'mTvCategory'", TextView.class);
    activity.mEtNumber = Utils.findRequiredViewAsType(view, R.id.et_recruit_part_number, "field 'mEtNumber'", EditText.class);
    activity.mEtSalary = Utils.findRequiredViewAsType(view, R.id.et_recruit_part_salary, "field 'mEtSalary'", EditText.class);
    activity.mEtContent = Utils.findRequiredViewAsType(view, R.id.et_recruit_part_content, "field 'mEtContent'", EditText.class);
    activity.mFlCategory = Utils.findRequiredViewAsType(view, R.id.fl_recruit_part_category, "field 'mFlCategory'", FrameLayout.class);
    activity.mTvTimeStart = Utils.findRequiredViewAsType(view, R.id.tv_recruit_time_start, "field 'mTvTimeStart'", TextView.class);
    activity.mTvTimeEnd = Utils.findRequiredViewAsType(view, R.id.tv_recruit_time_end, "field 'mTvTimeEnd'", TextView.class);
    activity.mLlTime = Utils.findRequiredViewAsType(view, R.id.ll_recruit_part_time, "field 'mLlTime'", LinearLayout.class);
    activity.mRl_parent = Utils.findRequiredViewAsType(view, R.id.rl_parent, "field 'mRl_parent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Takes the activity from the field so that the field can be nulled before the views are
    // cleared.
    PartTimeRecruitPostActivity activity = boundActivity;
    if (activity == null) {
      // A second call finds a null activity and throws, so unbind may be called only once.
      throw new IllegalStateException("Bindings already cleared.");
    }
    boundActivity = null;

    activity.mTvRecruitAccount = null;
    activity.mFlRecruitAccount = null;
    activity.mTvCity = null;
    activity.mCbShort = null;
    activity.mCbLong = null;
    activity.mCbAny = null;
    activity.mCbDiy = null;
    activity.mBtnCommit = null;
    activity.mEtName = null;
    activity.mTvCategory = null;
    activity.mEtNumber = null;
    activity.mEtSalary = null;
    activity.mEtContent = null;
    activity.mFlCategory = null;
    activity.mTvTimeStart = null;
    activity.mTvTimeEnd = null;
    activity.mLlTime = null;
    activity.mRl_parent = null;

    // Runs after this class's fields are cleared, letting the base binding clear its own fields
    // last.
    super.unbind();
  }
}
