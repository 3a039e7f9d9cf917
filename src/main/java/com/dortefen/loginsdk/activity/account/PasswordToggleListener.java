/*
 * Switches the fragment's password field between plain and masked text when a compound button
 * toggles, and logs each switch as an action with the client source.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.InputType;
import android.widget.CompoundButton;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final LoginFragment fragment;

    PasswordToggleListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 明文
            fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Both branches log under the same page tag with the current LoginConfig.clientSource
            // and differ only in the action name.
            ActionLogger.logAction(fragment.getActivity(), "allpage", "passwordshow", LoginConfig.clientSource);
        } else {
            fragment.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 密码方式
            ActionLogger.logAction(fragment.getActivity(), "allpage", "passwordhide", LoginConfig.clientSource);
        }
        // An empty field has length 0, which is still a valid cursor position.
        fragment.passwordEdit.setSelection(fragment.passwordEdit.getText().length()); // 将光标移至文字末尾
    }
}
