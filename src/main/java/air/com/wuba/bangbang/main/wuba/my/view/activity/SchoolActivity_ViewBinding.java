/*
 * Binds SchoolActivity's list, refresh button and no-data layout fields to their views by id,
 * searching the window's decor view when no source view is passed. findRequiredViewAsType fails
 * when a view is missing or has another type. unbind nulls all three fields and then clears the
 * base class bindings; calling it twice throws IllegalStateException.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

public class SchoolActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SchoolActivity target;

  @UiThread
  public SchoolActivity_ViewBinding(SchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolActivity_ViewBinding(SchoolActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_school, "field 'recyclerView'", RecyclerView.class);
    target.mDataRefush = Utils.findRequiredViewAsType(source, R.id.data_refush, "field 'mDataRefush'", Button.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SchoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mDataRefush = null;
    target.mNoData = null;

    super.unbind();
  }
}
