/*
 * Click listener that reports the click to WmdaAgent and then dismisses its ForgetPasswordDialog's
 * inner dialog with an animation.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

class ForgetPasswordSubmitListener implements View.OnClickListener {
    final ForgetPasswordDialog dialog;

    ForgetPasswordSubmitListener(ForgetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        dialog.dialog.dismissWithAnimation();
    }
}
