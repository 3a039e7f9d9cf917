/*
 * Opens UserDangerWebviewActivity from the activity's application context, passing the brief's
 * secret and account id; a null model does nothing. The activity given at construction must be
 * non-null when handle runs.
 */
package com.dortefen.loginsdk.business;

import android.app.Activity;

import com.dortefen.loginsdk.activity.account.UserDangerWebviewActivity;
import com.dortefen.loginsdk.model.AccountBrief;

public class UserDangerHandler extends ModelHandler<AccountBrief> {

    private Activity activity;

    public UserDangerHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(AccountBrief model) throws Exception {
        if (model != null) {
            UserDangerWebviewActivity.start(activity.getApplicationContext(), model.getSecret(), model.getAccountId());
        }
    }
}
