/*
 * Converts every entry of the SDK's locally held user list, of any contact type, into UserInfo
 * objects and posts them with the SDK's error code and message to the caller.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.contact.UserInfo;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.ContactInfo;
import java.util.List;

/**
 * Hands the users the SDK holds locally to the caller on the main thread.
 */
class GetLocalUserInfoBatchRelay implements Define.GetUserInfoBatchCb {
    final ContactsManager manager;
    final ContactsManager.UserInfoBatchCb callback;

    GetLocalUserInfoBatchRelay(ContactsManager contactsManager, ContactsManager.UserInfoBatchCb callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void done(final Define.ErrorInfo errorInfo, List<ContactInfo> list) {
        // Conversion happens on the SDK's callback thread before the task is posted, and it also
        // happens when no callback is waiting.
        final List<UserInfo> users = ContactsManager.putFromSDKBatch(list, ContactInfo.ContactType.CONTACT_TYPE_ALL);
        if (callback != null) {
            ClientManager.post(() -> callback.onGetUserInfoBatch(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), users));
        }
    }
}
