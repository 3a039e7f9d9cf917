/*
 * Posts the SDK's black-list state for a user, as the raw int the SDK returned, together with its
 * error code and message, to the caller.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands the black state to the caller on the main thread.
 */
class IsBlackedRelay implements Define.IsBlackedCb {
    final ContactsManager manager;
    final ContactsManager.IsBlackedCb callback;

    IsBlackedRelay(ContactsManager contactsManager, ContactsManager.IsBlackedCb callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void isBlackedCb(final Define.ErrorInfo errorInfo, final int black) {
        // The int is passed through without interpretation.
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), black));
        }
    }
}
