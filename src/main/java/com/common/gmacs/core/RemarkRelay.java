/*
 * Posts the SDK's result of setting a remark to a caller callback with its error code and message;
 * with no callback the result is dropped.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands the SDK's answer to the caller's callback on the main thread.
 */
class RemarkRelay implements Define.RemarkCb {
    final ContactsManager manager;
    final ClientManager.CallBack callback;

    RemarkRelay(ContactsManager contactsManager, ClientManager.CallBack callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void remarkCb(final Define.ErrorInfo errorInfo) {
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
        }
    }
}
