/*
 * Connects `ServiceFragment` to its list view and disconnects it again. The constructor finds
 * `R.id.service_list` in `source` and assigns it to `target.mRecyclerView`; a missing view makes
 * that lookup throw. `unbind` nulls both the field and the stored target, so calling it a second
 * time throws IllegalStateException.
 */
package air.com.wuba.bangbang.main.ganji.service;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

public class ServiceFragment_ViewBinding implements Unbinder {
    private ServiceFragment target;

    @UiThread
    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_list, "field 'mRecyclerView'", IRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
