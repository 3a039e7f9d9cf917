/*
 * Adapts a ClientManager.CallBack to the SDK's AddBlackListCb, passing on only the error code and
 * message; with no callback nothing is done.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands the SDK's answer to the caller's callback on the main thread.
 */
class AddBlackListRelay implements Define.AddBlackListCb {
    final ContactsManager manager;
    final ClientManager.CallBack callback;

    AddBlackListRelay(ContactsManager contactsManager, ClientManager.CallBack callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void addBlackListCb(final Define.ErrorInfo errorInfo) {
        if (callback != null) {
            // errorInfo is captured and read later on the main thread.
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
        }
    }
}
