/*
 * Posts the SDK's reply to a user report, which is whether blacking is enabled plus a toast text,
 * to the caller. It adds the reported user's id and source, kept from the request because the SDK
 * reply lacks them.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Hands the outcome of a report, with the user reported, to the caller on the main thread.
 */
class ReportUserRelay implements Define.ReportUserCb {
    final ContactsManager manager;
    final ContactsManager.ReportUserCb callback;
    final String userId;
    final int userSource;

    ReportUserRelay(ContactsManager contactsManager, ContactsManager.ReportUserCb callback, String userId, int userSource) {
        manager = contactsManager;
        this.callback = callback;
        this.userId = userId;
        this.userSource = userSource;
    }

    @Override
    public void reportUserCb(final Define.ErrorInfo errorInfo, final boolean blackEnable, final String toast) {
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), blackEnable, toast, userId, userSource));
        }
    }
}
