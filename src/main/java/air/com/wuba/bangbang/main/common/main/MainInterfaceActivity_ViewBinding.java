/*
 * Binds the three views MainInterfaceActivity needs: the constructor finds each one by ID in the
 * source view, checks its type and assigns it to the target's field. unbind sets those fields and
 * its own target back to null.
 */
package air.com.wuba.bangbang.main.common.main;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.IMButtomBar;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.viewpager.MyVievPager;

public class MainInterfaceActivity_ViewBinding<T extends MainInterfaceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainInterfaceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mainButtomView = Utils.findRequiredViewAsType(source, R.id.main_buttom, "field 'mainButtomView'", IMButtomBar.class);
        target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mContentViewPager'", MyVievPager.class);
        target.headBar = Utils.findRequiredViewAsType(source, R.id.main_header, "field 'headBar'", IMHeadBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainButtomView = null;
        target.mContentViewPager = null;
        target.headBar = null;

        this.target = null;
    }
}
