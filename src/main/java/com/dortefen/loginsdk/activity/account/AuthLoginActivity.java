/*
 * Hosts AuthLoginFragment for the 商盾 login. onCreate reads the Request from the intent and, on a
 * fresh start, passes its shield params string to the fragment under "type". The fragment reports
 * back through updateLoading, which maps result ids to the LoginDispatcher success, error or
 * cancel calls. The countdown returned on success is cancelled in onDestroy.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * AuthLoginActivity 用于承载商盾登录
 */
public class AuthLoginActivity extends BaseFragmentActivity implements LoadingController {
    /**
     * Set only in the success branch of updateLoading, so it may still be null in onDestroy.
     */
    CountDownTimer countDownTimer;
    Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);
        UserCenter.getInstance(this).startRegisterActivity();
        request = LoginDispatcher.requestFromIntent(getIntent());
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // on first creation.
        if (savedInstanceState == null) {
            if (request.getParams() == null) {
                // Without params there is nothing to pass to the fragment, so the page closes.
                finish();
            } else {
                String params = request.getParams().getString("com.dortefen:loginsdk:business_shield_params");
                Bundle bundle = new Bundle();
                bundle.putString("type", params);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                AuthLoginFragment fragment = new AuthLoginFragment();
                fragment.setArguments(bundle);
                trans.replace(R.id.container, fragment);
                // commitAllowingStateLoss lets the commit go through even if the state has already
                // been saved.
                trans.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void updateLoading(int id, String info, RequestLoadingView... view) {
        switch (id) {
            case 0:
                // Id 0: success is reported, and the timer that finishWithDelay returns is kept so
                // onDestroy can cancel it.
                countDownTimer = LoginDispatcher.finishWithDelay(this, LoginDispatcher.onLoginSuccess(this, "商盾登录成功", request), request, view);
                break;
            case 1:
                // Id 1 reports the error and leaves the page open.
                LoginDispatcher.reportInstantError("商盾登录失败", request);
                break;
            case 2:
                // Id 2 reports the cancel and closes the page. Any other id is ignored.
                LoginDispatcher.onLoginCancelled("取消商盾登录", request);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancellation is reported after the default back handling has run.
        LoginDispatcher.onLoginCancelled("取消操作", request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
