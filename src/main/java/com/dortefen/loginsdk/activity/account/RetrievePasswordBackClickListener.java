/*
 * Closes the retrieve-password activity on click: reports the click to the analytics agent,
 * finishes the activity, then passes it to ActivityNavigator.closeActivity.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.wmda.autobury.WmdaAgent;

class RetrievePasswordBackClickListener implements View.OnClickListener {
    final PhoneRetrievePasswordActivity activity;

    RetrievePasswordBackClickListener(PhoneRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        activity.finish();
        ActivityNavigator.closeActivity(activity);
    }
}
