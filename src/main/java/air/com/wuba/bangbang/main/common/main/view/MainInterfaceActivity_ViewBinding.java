/*
 * Binds the main activity's bottom bar and view pager by id after the base binding runs, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * search root. unbind works once: it nulls this class's fields and then delegates to the base
 * unbind, and a second call throws IllegalStateException.
 */
package air.com.wuba.bangbang.main.common.main.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.IMButtomBar;
import com.dortefen.bangbang.uicomponents.viewpager.MyVievPager;

public class MainInterfaceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainInterfaceActivity target2;

  @UiThread
  public MainInterfaceActivity_ViewBinding(MainInterfaceActivity target2) {
    this(target2, target2.getWindow().getDecorView());
  }

  @UiThread
  public MainInterfaceActivity_ViewBinding(MainInterfaceActivity target2, View source) {
    super(target2, source);

    this.target2 = target2;

    target2.mainButtomView = Utils.findRequiredViewAsType(source, R.id.main_buttom, "field 'mainButtomView'", IMButtomBar.class);
    target2.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mContentViewPager'", MyVievPager.class);
  }

  @Override
  public void unbind() {
    MainInterfaceActivity target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.mainButtomView = null;
    target2.mContentViewPager = null;

    super.unbind();
  }
}
