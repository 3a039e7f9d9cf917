package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands the SDK's answer to the caller's callback on the main thread.
 */
class ContactsManager$18 implements Define.DeleteBlackListCb {
    final ContactsManager manager;
    final ClientManager.CallBack callback;

    ContactsManager$18(ContactsManager contactsManager, ClientManager.CallBack callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void deleteBlackListCb(final Define.ErrorInfo errorInfo) {
        // Without a callback the answer is dropped; otherwise the code and message are posted to
        // the main thread.
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
        }
    }
}
