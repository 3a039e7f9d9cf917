/*
 * Binds the loading-message TextView into the dialog's tvMsg field when constructed;
 * Utils.findRequiredViewAsType fails if the id is missing or not a TextView. unbind clears the
 * field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.dortefen.bangbang.uicomponents.progress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.R;

public class ProgressDialog_ViewBinding<T extends ProgressDialog> implements Unbinder {
    protected T target;

    @UiThread
    public ProgressDialog_ViewBinding(T target, View source) {
        this.target = target;
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.id_tv_loadingmsg, "field 'tvMsg'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvMsg = null;

        this.target = null;
    }
}
