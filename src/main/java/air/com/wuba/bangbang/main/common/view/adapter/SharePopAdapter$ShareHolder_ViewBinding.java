/*
 * Binds a popup row's circular avatar, looked up by the select_img id, into the holder's item_im
 * field. unbind nulls that field and throws if it is called a second time.
 */
package air.com.wuba.bangbang.main.common.view.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SharePopAdapter$ShareHolder_ViewBinding implements Unbinder {

    private SharePopAdapter.ShareHolder target;

    @UiThread
    public SharePopAdapter$ShareHolder_ViewBinding(SharePopAdapter.ShareHolder target, View source) {
        this.target = target;

        // The required lookup throws if the inflated layout has no view with this id.
        target.item_im = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'item_im'",
                CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePopAdapter.ShareHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_im = null;
    }
}
