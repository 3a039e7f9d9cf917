/*
 * Reloads the captcha when the image is tapped. It cancels the running load and starts a new
 * VcodeLoadTask for the owner.
 */
package com.dortefen.loginsdk.views;

import android.view.View;

import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.wmda.autobury.WmdaAgent;

class VcodeRefreshClickListener implements View.OnClickListener {
    final PwdInputDialog owner;

    VcodeRefreshClickListener(PwdInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (owner.vcodeTask != null) {
            owner.vcodeTask.cancel(true);
        }
        // A new task is made on every tap. VcodeLoadTask is an inner class, so it is created
        // through the owner instance.
        owner.vcodeTask = owner.new VcodeLoadTask();
        // Always uses passportBean's key, even after onVcodeError has loaded a different key.
        owner.vcodeTask.execute(LoginConfig.clientSource,
                owner.passportBean.getVcodekey());
    }
}
