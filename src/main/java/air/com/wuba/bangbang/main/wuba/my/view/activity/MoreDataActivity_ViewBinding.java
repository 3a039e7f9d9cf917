/*
 * Binds MoreDataActivity's RecyclerView field to its view by id, searching the window's decor view
 * when no source view is given. unbind nulls that field, then clears the base class bindings; a
 * second call throws IllegalStateException because target is already null.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

public class MoreDataActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MoreDataActivity target;

  @UiThread
  public MoreDataActivity_ViewBinding(MoreDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreDataActivity_ViewBinding(MoreDataActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_data_add, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    super.unbind();
  }
}
