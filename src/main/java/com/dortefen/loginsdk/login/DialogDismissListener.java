/*
 * Reports a cancel to the resolver's callback whenever the WX-not-installed dialog is dismissed.
 * That includes a tap outside the dialog and the dismiss() calls in the button listeners.
 */
package com.dortefen.loginsdk.login;

import android.content.DialogInterface;

/**
 * @description 微信未安装时dialog隐藏回调触发的监听
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    final WXLoginResolver resolver;

    DialogDismissListener(WXLoginResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        resolver.callback.onCancel();
    }
}
