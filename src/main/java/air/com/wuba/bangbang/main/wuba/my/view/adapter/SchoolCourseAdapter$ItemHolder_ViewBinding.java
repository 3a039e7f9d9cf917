/*
 * Fills the course row holder's image, name, count, tag and content fields from the row view when
 * constructed, and clears them on unbind. The holder is kept in target only between these two
 * calls, so an unbind after it was cleared finds null and stops.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the five course row views; any missing id or wrong view class throws at bind time with the
 * field name in the message.
 */
public class SchoolCourseAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SchoolCourseAdapter.ItemHolder target;

  /**
   * Takes the holder and its root view; all five ids must be in that view's tree.
   */
  @UiThread
  public SchoolCourseAdapter$ItemHolder_ViewBinding(SchoolCourseAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each call both finds the view by id and checks its class, so a layout change that swaps a
    // view's type fails here rather than at first use.
    target.mIvSchool = Utils.findRequiredViewAsType(source, R.id.iv_school, "field 'mIvSchool'", ImageView.class);
    target.mTvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTvSchoolName'", TextView.class);
    target.mTvSchoolCount = Utils.findRequiredViewAsType(source, R.id.tv_school_count, "field 'mTvSchoolCount'", TextView.class);
    target.mTvSchoolTag = Utils.findRequiredViewAsType(source, R.id.tv_school_tag, "field 'mTvSchoolTag'", TextView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_school_content, "field 'mRlContent'", RelativeLayout.class);
  }

  /**
   * A second unbind throws; cleared fields drop the holder's references to the row views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchoolCourseAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated call fails at the check.
    this.target = null;

    target.mIvSchool = null;
    target.mTvSchoolName = null;
    target.mTvSchoolCount = null;
    target.mTvSchoolTag = null;
    target.mRlContent = null;
  }
}
