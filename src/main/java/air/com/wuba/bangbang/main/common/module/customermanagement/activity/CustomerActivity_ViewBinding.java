/*
 * Looks up CustomerActivity's back button and title tab bar by id under a root view and clears
 * them on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.IMTitleTab;

public class CustomerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CustomerActivity target;

  @UiThread
  public CustomerActivity_ViewBinding(CustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerActivity_ViewBinding(CustomerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field name if either id is missing or the view has another type.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackBtn'", Button.class);
    target.mTitleTab = Utils.findRequiredViewAsType(source, R.id.common_customer_title_tab, "field 'mTitleTab'", IMTitleTab.class);
  }

  @Override
  public void unbind() {
    CustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws at the check above instead of clearing the
    // fields again.
    this.target = null;

    target.mBackBtn = null;
    target.mTitleTab = null;

    super.unbind();
  }
}
