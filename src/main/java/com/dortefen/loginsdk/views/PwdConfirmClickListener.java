/*
 * Confirm handler for PwdInputDialog. It copies both inputs into the owner, checks them, and
 * passes them to the callback only if every check passes.
 */
package com.dortefen.loginsdk.views;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

class PwdConfirmClickListener implements DialogInterface.OnClickListener {
    final PwdInputDialog owner;

    PwdConfirmClickListener(PwdInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        // Both values are stored on the owner before checking, so they keep the last typed text
        // even when a check fails.
        owner.password = owner.pwdInput.getText().toString();
        owner.vcode = owner.vcodeInput.getText().toString();
        if (TextUtils.isEmpty(owner.password)) {
            ToastUtils.showToast(owner.context, "密码未填写");
            return;
        }
        if (TextUtils.isEmpty(owner.vcode)) {
            ToastUtils.showToast(owner.context, "验证码未填写");
            return;
        }

        // The checks run in order: empty password, then empty code, then length. The pattern takes
        // 6 to 16 characters other than line breaks, so "abc12" (5) fails and a 16-character
        // password passes.
        if (!owner.password.matches("^(.){6,16}$")) {
            ToastUtils.showToast(owner.context, "密码不少于6位或超过16位");
            return;
        }
        // The dialog stays open here. The owner is passed along so the callback can call
        // onVcodeError or cancel.
        owner.callback.onConfirm(owner.password, owner.vcode, owner);
    }
}
