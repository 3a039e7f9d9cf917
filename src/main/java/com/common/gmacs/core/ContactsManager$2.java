package com.common.gmacs.core;

import com.dortefen.wchat.api.Client;

/**
 * Reloads the contacts when the SDK says they changed.
 */
class ContactsManager$2 implements Client.RegContactsChangeCb {
    final ContactsManager manager;

    ContactsManager$2(ContactsManager contactsManager) {
        manager = contactsManager;
    }

    @Override
    public void done() {
        // The notice names no changed contact, so the contacts are reloaded as a whole.
        manager.refreshContacts();
    }
}
