/*
 * Fills the header holder's notice marquee and pager fields from its item view when constructed,
 * and clears those fields and its own reference on unbind. Each lookup throws an error naming the
 * field if the id is missing or the view is of another class. unbind may be called only once.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sunfusheng.marqueeview.MarqueeView;

/**
 * Binds the header holder's pager and marquee views; either id missing fails at bind time.
 */
public class SchoolCourseAdapter$HeadHolder_ViewBinding implements Unbinder {
  private SchoolCourseAdapter.HeadHolder target;

  @UiThread
  public SchoolCourseAdapter$HeadHolder_ViewBinding(SchoolCourseAdapter.HeadHolder target, View source) {
    this.target = target;

    // Lookups run in field order, so a missing notice view fails before the pager is looked up.
    target.mTvSchoolNotice = Utils.findRequiredViewAsType(source, R.id.tv_school_notice, "field 'mTvSchoolNotice'", MarqueeView.class);
    target.mVpSchool = Utils.findRequiredViewAsType(source, R.id.vp_school, "field 'mVpSchool'", ViewPager.class);
  }

  /**
   * Unbinding twice throws, because target is cleared on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchoolCourseAdapter.HeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so a repeat call fails fast.
    this.target = null;

    target.mTvSchoolNotice = null;
    target.mVpSchool = null;
  }
}
