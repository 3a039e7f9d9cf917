/*
 * Posts the SDK's function configuration string for a public account to the caller. The account id
 * and source are captured when the request is made, because the SDK reply carries only the error
 * and the string.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands a public account's functions to the caller on the main thread.
 */
class GetPAFunctionConfRelay implements Define.GetPAFunctionConfCb {
    final ContactsManager manager;
    final ContactsManager.GetPAFunctionConfCb callback;
    final String userId;
    final int userSource;

    GetPAFunctionConfRelay(ContactsManager contactsManager, ContactsManager.GetPAFunctionConfCb callback, String userId, int userSource) {
        manager = contactsManager;
        this.callback = callback;
        this.userId = userId;
        this.userSource = userSource;
    }

    @Override
    public void getPAFunctionConfCb(final Define.ErrorInfo errorInfo, final String menu) {
        // Without a callback nothing is posted.
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), userId, menu, userSource));
        }
    }
}
