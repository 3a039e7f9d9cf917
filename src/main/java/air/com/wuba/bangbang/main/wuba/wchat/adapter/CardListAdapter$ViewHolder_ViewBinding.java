/*
 * Wires a CardListAdapter.ViewHolder to its row: the constructor finds the required item_value
 * TextView in the source view and stores it on the holder, and unbind clears that field so the
 * holder stops referencing the view.
 */
package air.com.wuba.bangbang.main.wuba.wchat.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class CardListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardListAdapter.ViewHolder target;

  @UiThread
  public CardListAdapter$ViewHolder_ViewBinding(CardListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemValue = Utils.findRequiredViewAsType(source, R.id.item_value, "field 'itemValue'", TextView.class);
  }

  @Override
  public void unbind() {
    CardListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemValue = null;
  }
}
