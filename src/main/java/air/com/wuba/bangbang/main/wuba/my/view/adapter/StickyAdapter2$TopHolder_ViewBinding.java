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
public class StickyAdapter2$TopHolder_ViewBinding implements Unbinder {
  private StickyAdapter2.TopHolder target;

  @UiThread
  public StickyAdapter2$TopHolder_ViewBinding(StickyAdapter2.TopHolder target, View source) {
    this.target = target;

    target.mTvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tv_school_title, "field 'mTvSchoolTitle'", TextView.class);
  }

  /**
   * Second unbind throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    StickyAdapter2.TopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a repeat call fails fast.
    this.target = null;

    target.mTvSchoolTitle = null;
  }
}
