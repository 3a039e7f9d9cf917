package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.wmda.autobury.WmdaAgent;

class RebindCancelListener implements DialogInterface.OnClickListener {
    /**
     * The callback managing the rebind warning dialog.
     */
    final RebindWarningCallback owner;

    /**
     * Constructs a new {@code RebindCancelListener}.
     *
     * @param owner the callback to manage the dialog cancellation
     */
    RebindCancelListener(final RebindWarningCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        WmdaAgent.onDialogClick(dialog, which);
        // The analytics label maps "weixin" to "wechat". Other platform keys are logged unchanged.
        ActionLogger.logAction(owner.controller.hostActivity, "changebindingtips", "clickcancel", LoginConfig.clientSource,
                SsoLoginController.currentPlatform.equals("weixin") ? "wechat" : SsoLoginController.currentPlatform);
        dialog.dismiss();
        // Cancelling the rebind warning sends message 1002, the same code the bind failure paths
        // send.
        owner.controller.loginHandler.obtainMessageWhat(1002).sendToTarget();
    }
}
