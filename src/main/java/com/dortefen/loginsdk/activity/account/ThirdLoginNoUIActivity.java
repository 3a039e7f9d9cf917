/*
 * Runs a third-party login that has no screen of its own. onCreate reads the Request from the
 * launching intent and passes it, together with the listener, to a ThirdLoginManager that drives
 * the login. Later lifecycle events go to that manager: activity results to its onActivityResult,
 * onResume to pauseLogin and onDestroy to resumeLogin.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.internal.ThirdLoginManager;
import com.dortefen.loginsdk.log.SdkLogger;

public class ThirdLoginNoUIActivity extends BaseFragmentActivity {

    /**
     * Created when the field is initialised, before onCreate, so it exists by the time
     * startThirdLogin receives it; it keeps a reference to this activity so login outcomes reach
     * it.
     */
    ThirdLoginManager.ThirdLoginListener loginCallback = new ThirdLoginNoUICallback(this);
    private ThirdLoginManager loginHelper;
    Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request has to be read before startThirdLogin, which takes it as its first argument.
        request = LoginDispatcher.requestFromIntent(getIntent());
        loginHelper = new ThirdLoginManager(this);
        loginHelper.startThirdLogin(request, loginCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginHelper != null) {
            loginHelper.pauseLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkLogger.logTagged("ThirdLoginNoUIActivity", "resultcode" + resultCode);
        // The manager is only created in onCreate, so this guard covers a result that arrives
        // while the field is still null.
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginHelper != null) {
            loginHelper.resumeLogin();
        }
    }

}
