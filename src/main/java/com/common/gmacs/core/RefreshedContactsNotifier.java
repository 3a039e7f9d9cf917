/*
 * After a contacts reload it splits the SDK list into contacts and groups. Then, in one posted
 * task, it tells every registered contacts listener of the new contacts and the group manager of
 * the new groups.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.ContactInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the contact and group listeners of the reloaded lists.
 */
class RefreshedContactsNotifier implements Define.GetContactsCb {
    final ContactsManager manager;

    RefreshedContactsNotifier(ContactsManager contactsManager) {
        manager = contactsManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getContactsCb(Define.ErrorInfo errorInfo, List<ContactInfo> list) {
        // A failed reload notifies nobody.
        if (errorInfo.getErrorCode() != 0) {
            return;
        }
        final List<Contact> contacts = (List<Contact>) (List<?>) ContactsManager.putFromSDKBatch(list, ContactInfo.ContactType.CONTACT_TYPE_USER);
        final List<Group> groups = (List<Group>) (List<?>) ContactsManager.putFromSDKBatch(list, ContactInfo.ContactType.CONTACT_TYPE_GROUP);
        ClientManager.post(() -> {
            synchronized (manager) {
                // Listeners are called while holding the manager's monitor; each one gets the
                // contacts and a new empty list as its second argument.
                for (ContactsManager.ContactsChangeCb cb : manager.contactsChangeCallbacks) cb.onContactsChanged(contacts, new ArrayList<>());
            }
            GroupManager.getInstance().notifyGroupsChanged(groups);
        });
    }
}
