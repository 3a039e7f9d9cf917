/*
 * Wires the four TextViews of a PromotedHolder to views found by id in the item layout and clears
 * them again on unbind. The constructor is marked for the UI thread and takes the inflated row as
 * source. unbind may be called once, after which the holder's view fields are null.
 */
package air.com.wuba.bangbang.main.wuba.promoted.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PromotedAdapter$PromotedHolder_ViewBinding implements Unbinder {
  private PromotedAdapter.PromotedHolder target;

  @UiThread
  public PromotedAdapter$PromotedHolder_ViewBinding(PromotedAdapter.PromotedHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView; the quoted field name
    // appears in that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'mTime'", TextView.class);
    target.mTatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'mTatus'", TextView.class);
    target.mCnt = Utils.findRequiredViewAsType(source, R.id.item_cnt, "field 'mCnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotedAdapter.PromotedHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTime = null;
    target.mTatus = null;
    target.mCnt = null;
  }
}
