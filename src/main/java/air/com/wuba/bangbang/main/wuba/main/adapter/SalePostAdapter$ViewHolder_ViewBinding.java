/*
 * Binds a SalePostAdapter.ViewHolder to its inflated row. The constructor stores the item_title
 * TextView in itemValue and sends clicks on the salepost_item view to itemClick. unbind undoes
 * both and can run only once, because it clears target first.
 */
package air.com.wuba.bangbang.main.wuba.main.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SalePostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalePostAdapter.ViewHolder target;

  private View salepostItemView;

  @UiThread
  public SalePostAdapter$ViewHolder_ViewBinding(final SalePostAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.itemValue = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.salepost_item, "method 'itemClick'");
    salepostItemView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
    // the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SalePostAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemValue = null;

    // Removing the listener drops the anonymous class's reference to the old holder.
    salepostItemView.setOnClickListener(null);
    salepostItemView = null;
  }
}
