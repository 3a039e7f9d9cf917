/*
 * Binds DataCenterActivity's RecyclerView and indicator fields to their views by id, searching the
 * window's decor view when no source view is passed. findRequiredViewAsType fails when a view is
 * missing or has another type. unbind nulls both fields and then lets the base class clear its
 * bindings; calling it a second time throws IllegalStateException.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.indicator.DataCenterIndicator;

public class DataCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DataCenterActivity target;

  @UiThread
  public DataCenterActivity_ViewBinding(DataCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataCenterActivity_ViewBinding(DataCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_db, "field 'mRv'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.data_center_main_indicator, "field 'mIndicator'", DataCenterIndicator.class);
  }

  @Override
  public void unbind() {
    DataCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mIndicator = null;

    super.unbind();
  }
}
