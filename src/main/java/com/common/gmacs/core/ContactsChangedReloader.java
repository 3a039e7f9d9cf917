/*
 * Registered as the SDK's contacts-change callback, it turns every change notice into a full
 * contacts refresh on the manager it holds.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Client;

/**
 * Reloads the contacts when the SDK says they changed.
 */
class ContactsChangedReloader implements Client.RegContactsChangeCb {
    final ContactsManager manager;

    ContactsChangedReloader(ContactsManager contactsManager) {
        manager = contactsManager;
    }

    @Override
    public void done() {
        manager.refreshContacts();
    }
}
