/*
 * Hosts the account bind-state screen. On first creation it puts a BindStateFragment into the
 * container, passing on the launching intent's extras plus a source tag, and it creates a
 * presenter wired to a BindStateCallback. Activity results go to the presenter. For the WeChat
 * bind request, the code stored by WeixinCodeStore is then submitted for binding. Back presses go
 * first to the fragment in the container, and the presenter is released and cancelled when the
 * activity is destroyed.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseActivity;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.service.ServiceCallback;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.weixin.WeixinCodeStore;

public class BindStateActivity extends BaseActivity {

    public static final String TAG = BindStateActivity.class.getSimpleName();
    protected boolean enabled = true;

    private final static int REQUEST_BIND_WEIXIN = 101;
    private BindStatePresenter presenter;

    private ServiceCallback callback = new BindStateCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            bundle.putString("source_activity", TAG);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BindStateFragment fragment = new BindStateFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
        // Runs on every creation, including recreation, so the presenter always exists after
        // onCreate.
        presenter = new BindStatePresenter(this, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOGGER.d("BindstateActivity", "onActivityResult");
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        // The WeChat result is read from WeixinCodeStore instead of the result Intent; a cleared
        // flag or an empty code is treated as failure.
        if (requestCode == REQUEST_BIND_WEIXIN) {
            // 读取微信回调code
            String mCode = WeixinCodeStore.getCode(this);
            if (!WeixinCodeStore.hasCode(this) || TextUtils.isEmpty(mCode)) {
                ToastUtils.showToast(this, "微信绑定失败");
            } else {
                // 恢复微信回调code标志
                WeixinCodeStore.setHasCode(this, false);
                if (presenter != null) {
                    // The flag is cleared before submitting, so the same code is not submitted
                    // again on a later result.
                    presenter.submitWeixinCode(mCode, "bind");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The default finish runs only when the fragment did not consume the back press.
        if (!handleBack()) {
            super.onBackPressed();
        }
    }

    public boolean handleBack() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
        if (f == null) {
            return false;
        }
        // The fragment in the container must implement BackHandler; an empty container returns
        // false so the activity handles back itself.
        return ((BackHandler) f).handleBack();
    }

    interface BackHandler {
        boolean handleBack();
    }
}
