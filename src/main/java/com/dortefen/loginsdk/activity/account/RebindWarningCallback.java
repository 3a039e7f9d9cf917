/*
 * Shows a confirmation dialog when UserCenter reports that the chosen social account is already
 * bound, warning that rebinding discards existing data. Continue starts a new BindThirdTask with
 * the bean's token. Cancel posts what 1002 to the controller's handler.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.RequestDialog;

class RebindWarningCallback implements UserCenter.GotoCallback {
    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code RebindWarningCallback}.
     *
     * @param controller the controller to manage the rebind warning dialog
     */
    RebindWarningCallback(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onGoto(final PassportCommonBean passportCommonBean) {
        // A dialog cannot be shown on a missing or finishing activity, so the warning is skipped.
        if (controller.hostActivity == null || controller.hostActivity.isFinishing()) {
            return;
        }
        RequestDialog.Builder builder = new RequestDialog.Builder(controller.hostActivity);
        builder.setTitle("提示")
                .setMessage("您的" + SsoLoginController.bindPlatform + "已绑定过，重新绑定后原有信息（已发布的帖子、商城的金币等）会丢失，是否继续？")
                .setPositiveButton("确定", new RebindContinueListener(this, passportCommonBean))
                .setNegativeButton("取消", new RebindCancelListener(this));
        // The dialog is kept in controller.tipDialog so the controller can reach it later. Outside
        // touches are ignored, so one of the two buttons must be pressed.
        controller.tipDialog = builder.create();
        controller.tipDialog.setCanceledOnTouchOutside(false);
        controller.tipDialog.show();
        // The weixin key is reported as "wechat"; other platform keys are logged unchanged.
        ActionLogger.logAction(controller.hostActivity, "changebindingtips", "tipsshow",
                SsoLoginController.currentPlatform.equals("weixin") ? "wechat" : SsoLoginController.currentPlatform, LoginConfig.clientSource);
    }
}
