/*
 * Binds the share activity's forward list and its overlay layout into the activity's fields
 * through Butter Knife, after the base binding has done its own lookups. unbind() nulls both
 * fields before handing over to the base unbind, and it may run only once.
 */
package air.com.wuba.bangbang.main.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

public class ShareToWchatActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ShareToWchatActivity target;

    @UiThread
    public ShareToWchatActivity_ViewBinding(ShareToWchatActivity target) {
        // With no root given, views are looked up from the window's decor view, so the content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareToWchatActivity_ViewBinding(ShareToWchatActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mForward = Utils.findRequiredViewAsType(source, R.id.rv_forward, "field 'mForward'",
                RecyclerView.class);
        target.show_layout = Utils.findRequiredViewAsType(source, R.id.show_layout, "field 'show_layout'",
                FrameLayout.class);
    }

    @Override
    public void unbind() {
        ShareToWchatActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mForward = null;
        target.show_layout = null;

        super.unbind();
    }
}
