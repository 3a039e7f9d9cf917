/*
 * Takes a UserUpdate model and stores its text as the mobile login token on the UserCenter
 * instance obtained for the held activity; a null model is ignored.
 */
package com.dortefen.loginsdk.business;

import android.app.Activity;

import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.UserUpdate;

public class AccountUpdateHandler extends ModelHandler<UserUpdate> {

    private Activity activity;

    public AccountUpdateHandler() {
    }

    public AccountUpdateHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(UserUpdate model) throws Exception {
        if(model != null) {
            UserCenter.getInstance(activity).setMobileLoginToken(model.getText());
        }
    }
}
