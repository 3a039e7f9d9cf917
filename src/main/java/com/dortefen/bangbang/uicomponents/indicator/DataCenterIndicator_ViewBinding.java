/*
 * Connects the nine view fields of a DataCenterIndicator to the views with matching ids inside a
 * source view, and clears those fields again on unbind. ButterKnife.bind locates this class from
 * the target's class name.
 */
package com.dortefen.bangbang.uicomponents.indicator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.R;

public class DataCenterIndicator_ViewBinding<T extends DataCenterIndicator> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if source lacks the id, and the AsType variants also check the view's
     * class, so a layout missing any of the nine ids fails here at once.
     */
    @UiThread
    public DataCenterIndicator_ViewBinding(T target, View source) {
        this.target = target;

        target.mTv0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'mTv0'", TextView.class);
        target.mView0 = Utils.findRequiredView(source, R.id.view_0, "field 'mView0'");
        target.mFl0 = Utils.findRequiredViewAsType(source, R.id.fl_0, "field 'mFl0'", FrameLayout.class);
        target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
        target.mView1 = Utils.findRequiredView(source, R.id.view_1, "field 'mView1'");
        target.mFl1 = Utils.findRequiredViewAsType(source, R.id.fl_1, "field 'mFl1'", FrameLayout.class);
        target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
        target.mView2 = Utils.findRequiredView(source, R.id.view_2, "field 'mView2'");
        target.mFl2 = Utils.findRequiredViewAsType(source, R.id.fl_2, "field 'mFl2'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one sets target to null after clearing the
        // indicator's references to its views.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTv0 = null;
        target.mView0 = null;
        target.mFl0 = null;
        target.mTv1 = null;
        target.mView1 = null;
        target.mFl1 = null;
        target.mTv2 = null;
        target.mView2 = null;
        target.mFl2 = null;

        this.target = null;
    }
}
