/*
 * Click listener tied to a ForgetPasswordDialog whose only effect is to report the clicked view to
 * WmdaAgent.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

class ForgetPasswordNoopListener implements View.OnClickListener {
    final ForgetPasswordDialog dialog;

    ForgetPasswordNoopListener(ForgetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
    }
}
