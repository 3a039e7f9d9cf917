/*
 * Binds a PopAdapter.ViewHolder to its row views. The constructor finds the required message
 * TextView and ImageView in the source view, stores them on the holder, and sends debounced clicks
 * on the message view to the holder's onClick. unbind undoes all of this and may run only once.
 */
package air.com.wuba.bangbang.main.common.module.wchat.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's fields are cleared.
   */
  private View itemMsgView;

  @UiThread
  public PopAdapter$ViewHolder_ViewBinding(final PopAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_msg, "field 'item_msg' and method 'onClick'");
    target.item_msg = Utils.castView(view, R.id.item_msg, "field 'item_msg'", TextView.class);
    itemMsgView = view;
    // The debouncing listener drops rapid repeat clicks, so onClick runs at most once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.item_img = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'item_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    PopAdapter.ViewHolder target = this.target;
    // A null target marks a finished unbind, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_msg = null;
    target.item_img = null;

    itemMsgView.setOnClickListener(null);
    itemMsgView = null;
  }
}
