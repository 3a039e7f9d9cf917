/*
 * Connects PromotedFragment's bound fields to views found by id in the inflated layout and sends
 * clicks on both tab labels to onBtClick. The constructor fills the fields and sets the listeners,
 * and unbind clears them; unbind may be called only once.
 */
package air.com.wuba.bangbang.main.wuba.promoted.view;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

public class PromotedFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can null the fragment's fields; unbind sets it to null.
   */
  private PromotedFragment target;

  /**
   * The two tab views are kept so unbind can remove their click listeners.
   */
  private View leftView;
  private View rightView;

  @UiThread
  public PromotedFragment_ViewBinding(final PromotedFragment promotedFragment, View source) {
    target = promotedFragment;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.promoted_left, "field 'promoted_left' and method 'onBtClick'");
    promotedFragment.promoted_left = Utils.castView(view, R.id.promoted_left, "field 'promoted_left'", TextView.class);
    leftView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a rapid
    // double tap switches tabs only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        promotedFragment.onBtClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.promoted_rigth, "field 'promoted_rigth' and method 'onBtClick'");
    promotedFragment.promoted_rigth = Utils.castView(view, R.id.promoted_rigth, "field 'promoted_rigth'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        promotedFragment.onBtClick(v);
      }
    });
    promotedFragment.left_ind = Utils.findRequiredView(source, R.id.left_ind, "field 'left_ind'");
    promotedFragment.right_ind = Utils.findRequiredView(source, R.id.right_ind, "field 'right_ind'");
    promotedFragment.promoted_list = Utils.findRequiredViewAsType(source, R.id.promoted_list, "field 'promoted_list'", IRecyclerView.class);
    promotedFragment.fl_layout = Utils.findRequiredViewAsType(source, R.id.show_layout, "field 'fl_layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotedFragment target = this.target;
    // A second unbind throws because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoted_left = null;
    target.promoted_rigth = null;
    target.left_ind = null;
    target.right_ind = null;
    target.promoted_list = null;
    target.fl_layout = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
