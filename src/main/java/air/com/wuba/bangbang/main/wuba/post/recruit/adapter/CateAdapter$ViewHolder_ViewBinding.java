/*
 * Binds a category row's text, container and arrow views into a CateAdapter.ViewHolder. Debounced
 * clicks on the container are sent to the holder's onClick. Only the container has a listener, so
 * only it is kept in cateItemView for unbind to detach. There is no base binding here, so unbind
 * clears only what this constructor set and may run once.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class CateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CateAdapter.ViewHolder target;

  private View cateItemView;

  @UiThread
  public CateAdapter$ViewHolder_ViewBinding(final CateAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    // The same view is both the ll_item field and the click source, so it is found untyped and
    // then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.cate_item, "field 'll_item' and method 'onClick'");
    target.ll_item = Utils.castView(view, R.id.cate_item, "field 'll_item'", LinearLayout.class);
    cateItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.item_next = Utils.findRequiredViewAsType(source, R.id.item_next, "field 'item_next'", ImageView.class);
  }

  @Override
  public void unbind() {
    CateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemText = null;
    target.ll_item = null;
    target.item_next = null;

    cateItemView.setOnClickListener(null);
    cateItemView = null;
  }
}
