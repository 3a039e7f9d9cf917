/*
 * Hosts PhoneDynamicLoginFragment for phone login. The fragment's arguments combine the intent
 * extras, a source_activity marker, isbind set to "bind" and the Request's params. A back press
 * goes first to the current fragment if it implements BackHandler. Only when the fragment declines
 * does the page close and report a cancelled login.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginDispatcher;

/**
 * 手机动态登录
 */
public class PhoneDynamicLoginActivity extends BaseFragmentActivity {

    public static final String TAG = PhoneDynamicLoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginsdk_account_fragment_group);
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                // Starts from an empty bundle when the intent has no extras, so the markers can
                // still be added.
                bundle = new Bundle();
            }
            bundle.putString("source_activity", TAG);
            bundle.putString("isbind", "bind");
            Request request = LoginDispatcher.requestFromIntent(getIntent());
            // putAll runs last, so keys in the request params replace same-named extras and both
            // markers.
            bundle.putAll(request.getParams());

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            PhoneDynamicLoginFragment fragment = new PhoneDynamicLoginFragment();
            fragment.setArguments(bundle);
            ft.add(R.id.container, fragment);
            ft.commit();
        }

    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            super.onBackPressed();
            LoginDispatcher.onLoginCancelled("手机号登录取消", LoginDispatcher.requestFromIntent(getIntent()));
        }
    }

    public boolean handleBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(R.id.container);
        // Fragments that do not implement BackHandler, and an empty container, fall through to the
        // default back handling.
        if (current != null && current instanceof BackHandler) {
            return ((PhoneDynamicLoginActivity.BackHandler) current).handleBack();
        } else {
            return false;
        }
    }

    /**
     * Implemented by fragments that want to handle the back key first; returning true means the
     * press was consumed.
     */
    interface BackHandler {
        boolean handleBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
