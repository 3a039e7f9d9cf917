package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.wmda.autobury.WmdaAgent;

class RebindContinueListener implements DialogInterface.OnClickListener {
    /**
     * The callback managing the rebind warning dialog.
     */
    final RebindWarningCallback owner;
    /**
     * The bean whose token is used for rebinding.
     */
    final PassportCommonBean bean;

    /**
     * Constructs a new {@code RebindContinueListener}.
     *
     * @param owner the callback to manage the dialog continuation
     * @param bean  the bean whose token is used for rebinding
     */
    RebindContinueListener(final RebindWarningCallback owner, final PassportCommonBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        WmdaAgent.onDialogClick(dialog, which);
        ActionLogger.logAction(owner.controller.hostActivity, "changebindingtips", "clickcontinue", LoginConfig.clientSource,
                SsoLoginController.currentPlatform.equals("weixin") ? "wechat" : SsoLoginController.currentPlatform);
        // A new task is created on each click and stored in bindTask, replacing any earlier one.
        owner.controller.bindTask = owner.controller.new BindThirdTask();
        // The rebind uses the token of the bean that raised the warning, not a token stored on the
        // controller.
        owner.controller.bindTask.execute(new String[]{bean.getToken()});
        dialog.dismiss();
    }
}
