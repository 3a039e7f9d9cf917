/*
 * Binds ChoiceCityActivity's three RecyclerViews, one per column, by view id through ButterKnife's
 * Utils, and nulls them on unbind. The superclass binding runs first when binding and last when
 * unbinding, so the base activity's views are handled alongside these.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

public class ChoiceCityActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChoiceCityActivity target;

  @UiThread
  public ChoiceCityActivity_ViewBinding(ChoiceCityActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceCityActivity_ViewBinding(ChoiceCityActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if its id is missing or the view is not a RecyclerView, naming the field
    // in the message.
    target.mRvCity1 = Utils.findRequiredViewAsType(source, R.id.rv_city_1, "field 'mRvCity1'", RecyclerView.class);
    target.mRvCity2 = Utils.findRequiredViewAsType(source, R.id.rv_city_2, "field 'mRvCity2'", RecyclerView.class);
    target.mRvCity3 = Utils.findRequiredViewAsType(source, R.id.rv_city_3, "field 'mRvCity3'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceCityActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCity1 = null;
    target.mRvCity2 = null;
    target.mRvCity3 = null;

    super.unbind();
  }
}
