/*
 * Runs the login step for a login fragment: when message 111 arrives while the fragment's activity
 * is alive, it reads and trims the typed username and password, checks both, registers the
 * fragment's login callback, starts the login and shows a loading message.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.service.SafeHandler;

class LoginMessageHandler extends SafeHandler {

    final FinanceLoginFragment host;

    LoginMessageHandler(FinanceLoginFragment account_FinanceLoginFragment) {
        host = account_FinanceLoginFragment;
    }

    @Override
    public boolean isPaused() {
        // Counts as paused when the fragment has no activity or that activity is finishing.
        return host.getActivity() == null || host.getActivity().isFinishing();
    }

    @Override
    public void onMessage(Message msg) {
        // Checked again because getActivity() is used below.
        if (host.getActivity() == null || host.getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 111:
                host.username = host.usernameInput.getText().toString().trim();
                host.password = host.passwordInput.getText().toString().trim();
                // Both checks must pass; otherwise no login starts and no loading view appears.
                if (host.validatePhone(host.username) && host.validateCredentials(host.username, host.password)) {
                    UserCenter.getInstance(host.getActivity()).addListener(host.loginCallback);
                    UserCenter.getInstance(host.getActivity()).loginWuba(host.username, host.password, "", "");
                    host.loadingView.showLoading(host.getString(R.string.login_wait_alert));
                }
                break;
        }
    }
}
