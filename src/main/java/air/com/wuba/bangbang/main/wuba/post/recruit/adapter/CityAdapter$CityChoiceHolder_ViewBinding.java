/*
 * Assigns a city row holder's name text, check image and frame from the row view, and nulls them
 * on unbind. A second unbind throws IllegalStateException. No click handling is set here;
 * CityAdapter attaches it to the frame during bind.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CityAdapter$CityChoiceHolder_ViewBinding implements Unbinder {
  private CityAdapter.CityChoiceHolder target;

  @UiThread
  public CityAdapter$CityChoiceHolder_ViewBinding(CityAdapter.CityChoiceHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the row layout must
    // supply all three.
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mIvCity = Utils.findRequiredViewAsType(source, R.id.iv_city, "field 'mIvCity'", ImageView.class);
    target.mFlCity = Utils.findRequiredViewAsType(source, R.id.fl_city, "field 'mFlCity'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityAdapter.CityChoiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCity = null;
    target.mIvCity = null;
    target.mFlCity = null;
  }
}
