/*
 * Relays WXLoginResolver outcomes to the ThirdLoginManager's listener, mapping failure to onError.
 * Each outcome is dropped once the manager's activity has been collected.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.login.WXLoginResolver;

class ThirdLoginForwarder implements WXLoginResolver.ResolverCallback {
    final ThirdLoginManager manager;

    ThirdLoginForwarder(ThirdLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        if (manager.activityRef.get() != null) {
            // listener is whatever the last startThirdLogin call set.
            manager.listener.onSuccess();
        }
    }

    @Override
    public void onFailure() {
        if (manager.activityRef.get() != null) {
            manager.listener.onError();
        }
    }

    @Override
    public void onCancel() {
        if (manager.activityRef.get() != null) {
            manager.listener.onCancel();
        }
    }
}
