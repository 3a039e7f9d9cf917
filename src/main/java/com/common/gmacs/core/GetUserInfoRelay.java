/*
 * Adapts a batch callback to a single-user callback, passing on the first user of the batch and
 * the batch's error code and message unchanged.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.contact.UserInfo;
import java.util.List;

/**
 * Hands the one user of a one-user batch to the caller.
 */
class GetUserInfoRelay implements ContactsManager.UserInfoBatchCb {
    final ContactsManager manager;
    final ContactsManager.GetUserInfoCb callback;

    GetUserInfoRelay(ContactsManager contactsManager, ContactsManager.GetUserInfoCb callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void onGetUserInfoBatch(int errorCode, String errorMsg, List<UserInfo> userInfoList) {
        if (callback != null) {
            // A null or empty batch reports a null user; no thread switch is done here, so this
            // runs wherever the batch callback runs.
            callback.done(errorCode, errorMsg, userInfoList == null || userInfoList.isEmpty() ? null : userInfoList.get(0));
        }
    }
}
