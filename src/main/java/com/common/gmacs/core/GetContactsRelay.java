/*
 * Turns the SDK's contact list into Contact objects and posts them to the caller together with the
 * starred subset picked by the manager.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.contact.Contact;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.ContactInfo;
import java.util.List;

/**
 * Hands the contact list, and the starred ones of it, to the caller on the main thread.
 */
class GetContactsRelay implements Define.GetContactsCb {
    final ContactsManager manager;
    final ContactsManager.GetContactsCb callback;

    GetContactsRelay(ContactsManager contactsManager, ContactsManager.GetContactsCb callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getContactsCb(final Define.ErrorInfo errorInfo, List<ContactInfo> list) {
        // The list is converted even when no callback is set; the cast through List<?> relies on
        // CONTACT_TYPE_USER giving Contact entries.
        final List<Contact> contacts = (List<Contact>) (List<?>) ContactsManager.putFromSDKBatch(list, ContactInfo.ContactType.CONTACT_TYPE_USER);
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), contacts,
                    manager.filterStarContacts(contacts)));
        }
    }
}
