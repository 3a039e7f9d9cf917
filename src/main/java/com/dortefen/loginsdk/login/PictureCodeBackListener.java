/*
 * On a back press in the picture-code dialog, hides the keyboard and reports a cancel message
 * under code 11.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.views.AuthDialog;

/**
 * @description 监听返回按钮的点击
 */
class PictureCodeBackListener implements AuthDialog.BackPressInterceptor {

    final PictureCodeLoginTask owner;

    PictureCodeBackListener(PictureCodeLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldIntercept() {
        owner.hideKeyboard();
        owner.dispatchResult(11, "取消验证输入");
        // Always returns false, so the dialog is never told to intercept the press.
        return false;
    }
}
