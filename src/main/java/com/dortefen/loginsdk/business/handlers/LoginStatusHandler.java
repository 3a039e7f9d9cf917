/*
 * Handles a login-status AccountDetail with the same steps as the auth-status handler: name "0"
 * records a bound phone, using the account type as the number, and reports 0; other names report
 * 1. Either way the activity is finished.
 */
package com.dortefen.loginsdk.business.handlers;

import android.app.Activity;

import com.dortefen.loginsdk.business.ResultHandler;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.model.AccountDetail;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

public class LoginStatusHandler extends ResultHandler {

    AccountDetail detail;

    public LoginStatusHandler(AccountDetail detail) {
        super(detail);
        this.detail = detail;
    }

    @Override
    public void handle(LoadingController lc, Activity activity) {
        if ("0".equals(detail.getAccountName())) {
            LoginPrefs.setBindTel(true);

            LoginPrefs.setUserPhone(detail.getAccountType());

            if (activity != null && lc != null) {
                lc.updateLoading(0, "");
                activity.finish();
            }
        } else if (activity != null && lc != null) {
            lc.updateLoading(1, "");
            activity.finish();
        }

    }
}
