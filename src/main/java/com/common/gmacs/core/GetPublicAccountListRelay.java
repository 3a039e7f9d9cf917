/*
 * Wraps each SDK UserInfo of the public-account list in a PublicContactInfo and posts the wrapped
 * list, with the SDK's error code and message, to the caller.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.pubcontact.PublicContactInfo;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.UserInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the public accounts to the caller on the main thread.
 */
class GetPublicAccountListRelay implements Define.GetPublicAccountListCb {
    final ContactsManager manager;
    final ContactsManager.GetPublicAccountListCb callback;

    GetPublicAccountListRelay(ContactsManager contactsManager, ContactsManager.GetPublicAccountListCb callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void getPublicAccountListCb(final Define.ErrorInfo errorInfo, List<UserInfo> list) {
        final List<PublicContactInfo> infos = new ArrayList<>();
        // A null list from the SDK yields an empty list, never null, so the callback can iterate
        // without a check.
        if (list != null) {
            for (UserInfo info : list) infos.add(new PublicContactInfo(info));
        }
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), infos));
        }
    }
}
