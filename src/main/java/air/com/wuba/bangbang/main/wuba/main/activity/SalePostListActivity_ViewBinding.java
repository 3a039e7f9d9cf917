/*
 * Binds `postList` from `R.id.post_list` on top of the base activity's bindings. The one-argument
 * constructor uses the window's decor view as the search root. `unbind` clears this class's field
 * before calling `super.unbind()`, and a second call throws IllegalStateException because the
 * stored target is already null.
 */
package air.com.wuba.bangbang.main.wuba.main.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

public class SalePostListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SalePostListActivity target;

    @UiThread
    public SalePostListActivity_ViewBinding(SalePostListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SalePostListActivity_ViewBinding(SalePostListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.postList = Utils.findRequiredViewAsType(source, R.id.post_list, "field 'postList'", IRecyclerView.class);
    }

    @Override
    public void unbind() {
        SalePostListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postList = null;

        super.unbind();
    }
}
