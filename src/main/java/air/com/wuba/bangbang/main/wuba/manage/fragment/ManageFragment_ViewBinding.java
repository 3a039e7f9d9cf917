/*
 * Connects a ManageFragment to the views in its layout. The constructor looks up each required
 * view by id and stores it in a field of the fragment. Clicks on the mask and on the refresh
 * button are sent to the fragment's onClick. The target and both clickable views are kept so that
 * unbind can null every field and detach both listeners. Each binding can be released only once.
 */
package air.com.wuba.bangbang.main.wuba.manage.fragment;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.dropdownlist.DropdownButton;
import com.dortefen.bangbang.uicomponents.dropdownlist.DropdownListView;
import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

public class ManageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null value marks the binding as already
   * released.
   */
  private ManageFragment target;

  /**
   * Kept only so that unbind can remove its click listener after the fragment's field is cleared.
   */
  private View viewMask;

  private View viewDataRefresh;

  /**
   * Must run on the UI thread. Each findRequired call throws if its id is missing from source, so
   * a layout that lacks any of these views fails here and not later with a null field.
   */
  @UiThread
  public ManageFragment_ViewBinding(final ManageFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.manage_list, "field 'recyclerView'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'onClick'");
    target.mask = view;
    viewMask = view;
    // Butter Knife's debouncing drops a click that arrives while an earlier debounced click is
    // still pending. Both listeners call target.onClick, which has to tell the mask and the
    // refresh button apart by the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chooseType = Utils.findRequiredViewAsType(source, R.id.chooseType, "field 'chooseType'", DropdownButton.class);
    target.chooseStatus = Utils.findRequiredViewAsType(source, R.id.chooseStatus, "field 'chooseStatus'", DropdownButton.class);
    target.ll_drop_bt = Utils.findRequiredViewAsType(source, R.id.drop_bt, "field 'll_drop_bt'", LinearLayout.class);
    target.dropdownType = Utils.findRequiredViewAsType(source, R.id.dropdownType, "field 'dropdownType'", DropdownListView.class);
    target.dropdownStatus = Utils.findRequiredViewAsType(source, R.id.dropdownStatus, "field 'dropdownStatus'", DropdownListView.class);
    target.ln_no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'ln_no_data'", LinearLayout.class);
    target.no_data_img = Utils.findRequiredViewAsType(source, R.id.data_img, "field 'no_data_img'", ImageView.class);
    target.no_data_msg = Utils.findRequiredViewAsType(source, R.id.data_msg, "field 'no_data_msg'", TextView.class);
    // Looked up first as a plain View because the same object serves as the Button field and as
    // the holder of the click listener. castView then checks that it really is a Button.
    view = Utils.findRequiredView(source, R.id.data_refush, "field 'data_refresh_bt' and method 'onClick'");
    target.data_refresh_bt = Utils.castView(view, R.id.data_refush, "field 'data_refresh_bt'", Button.class);
    viewDataRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageFragment target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mask = null;
    target.chooseType = null;
    target.chooseStatus = null;
    target.ll_drop_bt = null;
    target.dropdownType = null;
    target.dropdownStatus = null;
    target.ln_no_data = null;
    target.no_data_img = null;
    target.no_data_msg = null;
    target.data_refresh_bt = null;

    // Removing the listeners from the kept views means they no longer hold the anonymous listeners
    // that reference the fragment.
    viewMask.setOnClickListener(null);
    viewMask = null;
    viewDataRefresh.setOnClickListener(null);
    viewDataRefresh = null;
  }
}
