/*
 * Uses the SDK's session-request callback shape but forwards only the error code and message to
 * the caller through ClientManager.post; the session string is ignored.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands the answer to a contact extension change to the caller on the main thread.
 */
class SetContactExtensionRelay implements Define.RequestSessionCb {
    final ContactsManager manager;
    final ClientManager.CallBack callback;

    SetContactExtensionRelay(ContactsManager contactsManager, ClientManager.CallBack callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void done(final Define.ErrorInfo errorInfo, String session) {
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
        }
    }
}
