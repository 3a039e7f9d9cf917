/*
 * For each user in the SDK's change list, it converts the entry and looks up the listeners
 * registered under that user's talk id. It then posts a task that calls each of them with the new
 * user object.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.ContactInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listeners of each changed user, on the main thread, what the user holds now.
 */
class UserInfoChangedNotifier implements Define.ContactsCb {
    final ContactsManager manager;

    UserInfoChangedNotifier(ContactsManager contactsManager) {
        manager = contactsManager;
    }

    @Override
    public void done(List<ContactInfo> list) {
        for (final UserInfo info : ContactsManager.putFromSDKBatch(list, ContactInfo.ContactType.CONTACT_TYPE_ALL)) {
            final List<ContactsManager.UserInfoChangeCb> callbacks;
            // The listener list is copied under its map's lock, so the posted task iterates a
            // snapshot that later registrations cannot alter.
            synchronized (manager.userInfoChangeCallbacks) {
                List<ContactsManager.UserInfoChangeCb> l = manager.userInfoChangeCallbacks.get(Talk.getTalkId(info.getSource(), info.getId()));
                callbacks = l == null ? null : new ArrayList<>(l);
            }
            // Users with no listeners post nothing.
            if (callbacks != null) {
                ClientManager.post(() -> {
                    for (ContactsManager.UserInfoChangeCb cb : callbacks) cb.onUserInfoChanged(info);
                });
            }
        }
    }
}
