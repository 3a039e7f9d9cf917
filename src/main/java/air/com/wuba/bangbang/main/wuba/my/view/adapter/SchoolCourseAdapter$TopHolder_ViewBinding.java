/*
 * Connects the sticky section holder to its title text view when constructed and disconnects it on
 * unbind, which only the first call may do.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the sticky section title view; a missing id throws at bind time.
 */
public class SchoolCourseAdapter$TopHolder_ViewBinding implements Unbinder {
  private SchoolCourseAdapter.TopHolder target;

  @UiThread
  public SchoolCourseAdapter$TopHolder_ViewBinding(SchoolCourseAdapter.TopHolder target, View source) {
    this.target = target;

    // The description string is used only in the error raised when the view is missing or is not a
    // TextView.
    target.mTvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tv_school_title, "field 'mTvSchoolTitle'", TextView.class);
  }

  /**
   * Second unbind throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchoolCourseAdapter.TopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a repeat call fails fast.
    this.target = null;

    target.mTvSchoolTitle = null;
  }
}
