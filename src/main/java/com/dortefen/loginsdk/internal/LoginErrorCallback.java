/*
 * Reports a picture-code request failure from LoginController as a failed login to the registered
 * callbacks, using a default operate-1 Request.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.presenter.ResultCallback;

class LoginErrorCallback implements ResultCallback<String>{

    final LoginController controller;

    LoginErrorCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(String msg) {
        LoginDispatcher.onLoginFailed(msg, controller.buildDefaultRequest());
    }
}
