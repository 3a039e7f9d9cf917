/*
 * Connects SelectHouseActivity's button, pull-to-refresh list and default text fields to views
 * found by id in a source view, which defaults to the window's decor view, via ButterKnife. unbind
 * nulls the same fields and may be called only once.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

public class SelectHouseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectHouseActivity target;

  @UiThread
  public SelectHouseActivity_ViewBinding(SelectHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectHouseActivity_ViewBinding(SelectHouseActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, naming the field
    // in the message.
    target.mButton = Utils.findRequiredViewAsType(source, R.id.common_select_house_button, "field 'mButton'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.common_select_house_list, "field 'mListView'", PullToRefreshListView.class);
    target.mDefaultTextView = Utils.findRequiredViewAsType(source, R.id.common_select_house_default_text, "field 'mDefaultTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectHouseActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mListView = null;
    target.mDefaultTextView = null;

    super.unbind();
  }
}
