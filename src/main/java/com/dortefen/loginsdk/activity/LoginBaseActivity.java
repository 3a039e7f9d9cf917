/*
 * Base host page for the SDK. onCreate resets the window, creates an ActivityWrapper and restores
 * its state, removes the title, passes the intent extras to initData and then runs initPage.
 * Lifecycle callbacks, finish and startActivityForResult are forwarded to the wrapper, and touch
 * input is swallowed while the page is paused. Subclasses supply initData, initView, loadData and
 * bindEvents. The title bar fragment is built inside initPage, so bindListeners depends on
 * createFragment having run first.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.fragment.base.title.TitleBarFragment;
import com.dortefen.loginsdk.utils.ActivityUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 公共宿主页面基类，抽象方法实现
 * 1.数据源配置：initData()
 * 2.View的初始化:initView()
 * 3.默认加载数据:loadData()
 * 4.绑定事件:bindEvents()
 */
public abstract class LoginBaseActivity extends Activity implements View.OnClickListener, ActivityWrapperProvider {
    /**
     * Set only in onDestroy and returned by isDestroyed in place of the platform's own flag.
     */
    private boolean destroyed = false;
    private ActivityWrapper wrapper;

    /**
     * True from onPause until onResume; dispatchTouchEvent reads it.
     */
    private boolean paused;

    /**
     * Created by createFragment during initPage, and null before that.
     */
    public TitleBarFragment pageFragment;

    protected TitleBarFragment getPageFragment() {
        return pageFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetUtils.resetWindow(getWindow());

        wrapper = new ActivityWrapper(this);
        wrapper.onRestoreState(savedInstanceState);
        // requestWindowFeature must run before any content is added, so it comes ahead of initData
        // and initPage.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // initData receives null when there is no intent or the intent has no extras.
        Bundle data = intent == null ? null : intent.getExtras();
        initData(data);
        initPage();
    }

    @Override
    public ActivityWrapper getActivityWrapper() {
        return wrapper;
    }

    /**
     * 页面初始化，初始化顺序为：
     *
     * 1 View的初始化
     * 2 Fragment的初始化
     * 3 数据加载
     * 4 绑定事件
     * 5 绑定监听器
     */
    public void initPage() {
        initView();
        createFragment();
        loadData();
        bindEvents();
        bindListeners();
    }

    private void createFragment() {
        pageFragment = new TitleBarFragment(this);
    }

    public void bindListeners() {
        // Needs pageFragment, so this only works after createFragment. Clicks on the left button
        // then reach onClick.
        getPageFragment().leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Only the title bar's left button is handled here, and it closes the page.
        if (v.getId() == R.id.title_left_btn) {
            closeWithAnimation();
        }
    }

    public void closeWithAnimation() {
        finish();
        // The transition is overridden right after finish so the close uses the slide-left
        // animations.
        ActivityUtils.overrideTransition(this, R.anim.loginsdk_slide_in_left, R.anim.loginsdk_slide_out_left);
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume so touches are accepted again once the page is back.
        paused = false;
        super.onResume();
        wrapper.onResumed();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        wrapper.onPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wrapper.onStopped();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The wrapper is told about the launch after the platform call, with the same intent and
        // request code.
        wrapper.applyOpenTransition(intent, requestCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no view receives touches while the page is paused.
        if (paused) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void finish() {
        super.finish();
        wrapper.onFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 数据源配置
     */
    public abstract void initData(Bundle bundle);

    /**
     * View的初始化
     */
    public abstract void initView();

    /**
     * 绑定事件
     */
    public abstract void bindEvents();

    /**
     * 默认加载数据
     */
    public abstract void loadData();
}
