/*
 * Binds the views of a fragment's inflated layout to the fragment's fields and wires two of them
 * to the fragment's click handler. The constructor looks up each view by id in source and stores
 * it on target. unbind must run once, after the constructor: it nulls those fields and detaches
 * both listeners, using the view references kept in this object's own fields.
 */
package air.com.wuba.bangbang.main.ganji.manage.fragment;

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
    private ManageFragment target;

    /**
     * Kept only so unbind can remove the listeners, because the target's own fields are nulled
     * before that happens.
     */
    private View viewMask;
    private View viewDataRefresh;

    @UiThread
    public ManageFragment_ViewBinding(final ManageFragment target, View source) {
        this.target = target;

        View view;
        // A view missing from source, or of the wrong type, makes the lookup throw, so the layout
        // must contain every id used here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.manage_list, "field 'recyclerView'", IRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.mask, "field 'mask' and method 'onClick'");
        target.mask = view;
        viewMask = view;
        // The debouncing listener drops taps that follow too closely, so a quick double tap on the
        // mask reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.chooseType = Utils.findRequiredViewAsType(source, R.id.chooseType, "field 'chooseType'", DropdownButton.class);
        target.chooseStatus = Utils.findRequiredViewAsType(source, R.id.chooseStatus, "field 'chooseStatus'", DropdownButton.class);
        target.dropdownType = Utils.findRequiredViewAsType(source, R.id.dropdownType, "field 'dropdownType'", DropdownListView.class);
        target.dropdownStatus = Utils.findRequiredViewAsType(source, R.id.dropdownStatus, "field 'dropdownStatus'", DropdownListView.class);
        target.ln_no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'ln_no_data'", LinearLayout.class);
        target.ll_drop_bt = Utils.findRequiredViewAsType(source, R.id.drop_bt, "field 'll_drop_bt'", LinearLayout.class);
        target.no_data_img = Utils.findRequiredViewAsType(source, R.id.data_img, "field 'no_data_img'", ImageView.class);
        target.no_data_msg = Utils.findRequiredViewAsType(source, R.id.data_msg, "field 'no_data_msg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.data_refush, "field 'data_refresh_bt' and method 'onClick'");
        // One plain lookup feeds both the listener and the cast, and the cast throws if the view
        // is not a Button.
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
        // The target is cleared before the fields, so a second unbind throws instead of nulling
        // everything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mask = null;
        target.chooseType = null;
        target.chooseStatus = null;
        target.dropdownType = null;
        target.dropdownStatus = null;
        target.ln_no_data = null;
        target.ll_drop_bt = null;
        target.no_data_img = null;
        target.no_data_msg = null;
        target.data_refresh_bt = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // no longer reach the fragment.
        viewMask.setOnClickListener(null);
        viewMask = null;
        viewDataRefresh.setOnClickListener(null);
        viewDataRefresh = null;
    }
}
