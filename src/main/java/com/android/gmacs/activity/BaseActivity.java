package com.android.gmacs.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The IM screens' base: once the screen's layout is set, initView binds its views and initData
 * loads what it shows.
 */
public abstract class BaseActivity extends Activity {
    protected final String TAG = getClass().getSimpleName();
    /** Whether the screen is on its way out (it no longer starts what it would show). */
    protected boolean isBackground;
    private boolean backEnabled = true;

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBackground = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView(int) call runs initView and then initData, so views are bound
        // before data loads; calling it twice runs both again.
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    protected void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    /**
     * Must be called before setContentView, or the window rejects the feature.
     */
    protected void requestWindowNoTitle(boolean noTitle) {
        if (noTitle) requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void requestFitSystemWindow(boolean fit) {
        // Works only after setContentView; the content frame's first child is the layout's root.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) content.setFitsSystemWindows(fit);
    }

    /** Asks for the permission when the app lacks it; the answer comes to onRequestPermissionsResult. */
    protected void requestPermissionOnNeed(String permission, int requestCode) {
        // When the permission is already granted, nothing is asked and no result callback comes.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
