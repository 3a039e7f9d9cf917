/*
 * Binds IMButtomBar's views and click handling for ButterKnife: ButterKnife.bind(this) in the bar
 * finds this class by its name and runs the constructor with the bar as both target and source.
 * The constructor looks up each required view by id, casts it to the field's type and assigns it.
 * It also puts a debouncing click listener on the four tab containers and the add icon, and each
 * listener calls target.onClick. unbind reverses all of this by nulling every field, removing the
 * five listeners and dropping the target, and it may run only once.
 */
package com.dortefen.bangbang.uicomponents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IMButtomBar_ViewBinding<T extends IMButtomBar> implements Unbinder {




    /**
     * The bound bar; it is set to null at the end of unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Views that got click listeners, kept so unbind can remove those listeners.
     */
    private View tab1ClickView;
    private View tab2ClickView;
    private View tab3ClickView;
    private View tab4ClickView;
    private View addClickView;

    /**
     * Must run on the UI thread because it reads views and sets listeners on them.
     */
    @UiThread
    public IMButtomBar_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent from source, and the message names the
        // field and method; castView throws if the view is not the declared type, which is
        // RelativeLayout for tab 1 and LinearLayout for tabs 2 to 4.
        view = Utils.findRequiredView(source, R.id.bt_main_tab1, "field 'bt_main_tab1' and method 'onClick'");
        target.bt_main_tab1 = Utils.castView(view, R.id.bt_main_tab1, "field 'bt_main_tab1'", RelativeLayout.class);
        tab1ClickView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a quick double tap reaches onClick once; the clicked view is passed on so onClick can
        // map its id to an index.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // findRequiredViewAsType does the lookup and cast in one step for views that only need a
        // field and no listener.
        target.im_tab_item1 = Utils.findRequiredViewAsType(source, R.id.im_tab1, "field 'im_tab_item1'", ImageView.class);
        target.tv_tab_item1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tv_tab_item1'", TextView.class);

        view = Utils.findRequiredView(source, R.id.bt_main_tab2, "field 'bt_main_tab2' and method 'onClick'");
        target.bt_main_tab2 = Utils.castView(view, R.id.bt_main_tab2, "field 'bt_main_tab2'", LinearLayout.class);
        tab2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.im_tab_item2 = Utils.findRequiredViewAsType(source, R.id.im_tab2, "field 'im_tab_item2'", ImageView.class);
        target.tv_tab_item2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tv_tab_item2'", TextView.class);

        view = Utils.findRequiredView(source, R.id.bt_main_tab3, "field 'bt_main_tab3' and method 'onClick'");
        target.bt_main_tab3 = Utils.castView(view, R.id.bt_main_tab3, "field 'bt_main_tab3'", LinearLayout.class);
        tab3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.im_tab_item3 = Utils.findRequiredViewAsType(source, R.id.im_tab3, "field 'im_tab_item3'", ImageView.class);
        target.tv_tab_item3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tv_tab_item3'", TextView.class);

        view = Utils.findRequiredView(source, R.id.bt_main_tab4, "field 'bt_main_tab4' and method 'onClick'");
        target.bt_main_tab4 = Utils.castView(view, R.id.bt_main_tab4, "field 'bt_main_tab4'", LinearLayout.class);
        tab4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.im_tab_item4 = Utils.findRequiredViewAsType(source, R.id.im_tab4, "field 'im_tab_item4'", ImageView.class);
        target.tv_tab_item4 = Utils.findRequiredViewAsType(source, R.id.tv_tab4, "field 'tv_tab_item4'", TextView.class);

        target.unread_img = Utils.findRequiredViewAsType(source, R.id.tab_unread_icon, "field 'unread_img'", ImageView.class);

        // The add icon gets the same click route as the tabs, and onClick maps its id to -1.
        view = Utils.findRequiredView(source, R.id.iv_bottom_add, "field 'mIvBottomAdd' and method 'onClick'");
        target.mIvBottomAdd = Utils.castView(view, R.id.iv_bottom_add, "field 'mIvBottomAdd'", ImageView.class);
        addClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // view_bottom_add is stored as a plain View, so no cast is needed.
        target.mViewBottomAdd = Utils.findRequiredView(source, R.id.view_bottom_add, "field 'mViewBottomAdd'");
        target.mFlBottomAdd = Utils.findRequiredViewAsType(source, R.id.fl_bottom_add, "field 'mFlBottomAdd'", FrameLayout.class);
        target.mTvBottomAdd = Utils.findRequiredViewAsType(source, R.id.tv_bottom_add, "field 'mTvBottomAdd'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws because target was set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // After these assignments, bar methods that use the fields, such as selectTab or
        // setImages, must not be called.
        target.bt_main_tab1 = null;
        target.im_tab_item1 = null;
        target.tv_tab_item1 = null;

        target.bt_main_tab2 = null;
        target.im_tab_item2 = null;
        target.tv_tab_item2 = null;

        target.bt_main_tab3 = null;
        target.im_tab_item3 = null;
        target.tv_tab_item3 = null;

        target.bt_main_tab4 = null;
        target.im_tab_item4 = null;
        target.tv_tab_item4 = null;

        target.unread_img = null;
        target.mIvBottomAdd = null;
        target.mViewBottomAdd = null;
        target.mFlBottomAdd = null;
        target.mTvBottomAdd = null;

        // Removing the listeners stops later clicks from reaching the bar's onClick.
        tab1ClickView.setOnClickListener(null);
        tab1ClickView = null;
        tab2ClickView.setOnClickListener(null);
        tab2ClickView = null;
        tab3ClickView.setOnClickListener(null);
        tab3ClickView = null;
        tab4ClickView.setOnClickListener(null);
        tab4ClickView = null;
        addClickView.setOnClickListener(null);
        addClickView = null;

        this.target = null;
    }
}
