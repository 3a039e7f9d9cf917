/*
 * Relays the SDK's result of removing an entry from the black list to a caller-supplied callback,
 * posted through ClientManager.post with the error code and message.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands the SDK's answer to the caller's callback on the main thread.
 */
class DeleteBlackListRelay implements Define.DeleteBlackListCb {
    final ContactsManager manager;
    final ClientManager.CallBack callback;

    DeleteBlackListRelay(ContactsManager contactsManager, ClientManager.CallBack callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void deleteBlackListCb(final Define.ErrorInfo errorInfo) {
        // A null callback means nobody is waiting, so the result is dropped.
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
        }
    }
}
