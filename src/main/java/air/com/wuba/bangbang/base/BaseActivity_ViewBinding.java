/*
 * ButterKnife binding for BaseActivity. It finds the required head bar by id in a source view (the
 * window's decor view by default) and assigns it to the target's field. unbind() nulls both that
 * field and the target, and a second unbind throws IllegalStateException.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mHeadbar = Utils.findRequiredViewAsType(source, R.id.headbar, "field 'mHeadbar'", IMHeadBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // The target is cleared before the field, so a second call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadbar = null;
  }
}
