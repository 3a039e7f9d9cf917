/*
 * Connects a ServiceRecyclerAdatper.MyViewHolder to its item view. The constructor looks up the
 * image, the text and the card by id and writes them into the holder's fields. It also wires the
 * card's clicks to the holder's onClick through DebouncingOnClickListener. unbind clears these
 * fields and the listener, and may run only once.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ServiceRecyclerAdatper$MyViewHolder_ViewBinding implements Unbinder {
  private ServiceRecyclerAdatper.MyViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View itemLayoutView;

  @UiThread
  public ServiceRecyclerAdatper$MyViewHolder_ViewBinding(
      final ServiceRecyclerAdatper.MyViewHolder target, View source) {
    this.target = target;

    View view;
    target.item_im = Utils.findRequiredViewAsType(source, R.id.item_im, "field 'item_im'", ImageView.class);
    target.item_tx = Utils.findRequiredViewAsType(source, R.id.item_tx, "field 'item_tx'", TextView.class);
    // Looked up once and used both as the card field and as the click source.
    view = Utils.findRequiredView(source, R.id.item_ly, "field 'item' and method 'onClick'");
    target.item = Utils.castView(view, R.id.item_ly, "field 'item'", CardView.class);
    itemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceRecyclerAdatper.MyViewHolder target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_im = null;
    target.item_tx = null;
    target.item = null;

    // Removing the listener stops clicks from reaching a holder whose fields are now null.
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
