/*
 * Binds ChoiceCategoryActivity's two RecyclerViews by view id through ButterKnife's Utils and
 * nulls them again on unbind. The superclass binding runs first when binding and last when
 * unbinding.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

public class ChoiceCategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChoiceCategoryActivity target;

  @UiThread
  public ChoiceCategoryActivity_ViewBinding(ChoiceCategoryActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceCategoryActivity_ViewBinding(ChoiceCategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a RecyclerView, naming
    // the field in the message.
    target.cateLeft = Utils.findRequiredViewAsType(source, R.id.cate_left, "field 'cateLeft'", RecyclerView.class);
    target.cateRight = Utils.findRequiredViewAsType(source, R.id.cate_right, "field 'cateRight'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceCategoryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateLeft = null;
    target.cateRight = null;

    super.unbind();
  }
}
