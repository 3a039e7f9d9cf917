/*
 * Wires a share row's checkbox, name text and avatar into the holder, and sends clicks on both the
 * checkbox and the whole row to the holder's checked method. The two clicked views are kept in
 * fields only so that unbind() can detach their listeners later. unbind clears the holder's three
 * fields and both listeners, and it throws if it is called a second time.
 */
package air.com.wuba.bangbang.main.common.view.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareAdapter$ShareHolder_ViewBinding implements Unbinder {

    private ShareAdapter.ShareHolder target;

    private View checkBoxView;
    private View itemView;

    @UiThread
    public ShareAdapter$ShareHolder_ViewBinding(final ShareAdapter.ShareHolder target, View source) {
        this.target = target;

        View view;
        // The required lookup throws if the layout lacks this id; the description names both the
        // field and the click method so the error says which binding failed.
        view = Utils.findRequiredView(source, R.id.select_checkbox, "field 'checkBox' and method 'checked'");
        target.checkBox = Utils.castView(view, R.id.select_checkbox, "field 'checkBox'", CheckBox.class);
        checkBoxView = view;
        // Butter Knife's debouncing listener ignores a repeat click that arrives before the
        // previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checked(v);
            }
        });

        target.item_tx = Utils.findRequiredViewAsType(source, R.id.item_tx, "field 'item_tx'",
                TextView.class);
        target.item_im = Utils.findRequiredViewAsType(source, R.id.item_im, "field 'item_im'",
                CircleImageView.class);

        // The row view is looked up only to attach the click; no holder field keeps it.
        view = Utils.findRequiredView(source, R.id.share_item, "method 'checked'");
        itemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareAdapter.ShareHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.item_tx = null;
        target.item_im = null;

        // Removing the listeners drops the views' references to the holder, which the anonymous
        // listeners capture.
        checkBoxView.setOnClickListener(null);
        checkBoxView = null;
        itemView.setOnClickListener(null);
        itemView = null;
    }
}
