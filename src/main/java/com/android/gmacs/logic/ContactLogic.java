package com.android.gmacs.logic;

import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Keeps the user's contacts, reloaded on login and kept up to date as users change. */
public class ContactLogic implements ContactsManager.UserInfoChangeCb {
    private static final ContactLogic instance = new ContactLogic();
    /**
     * The list is replaced whole and never changed in place, so a reader holds one list or the
     * other.
     */
    private volatile List<Contact> contacts = new ArrayList<>();

    public static ContactLogic getInstance() {
        return instance;
    }

    public List<Contact> getContactList() {
        return contacts;
    }

    public void getContacts() {
        ContactsManager.getInstance().getContactsAsync((errorCode, errorMsg, users, starContact) -> {
            // On an error or null users, the previous list stays.
            if (errorCode == 0 && users != null) {
                contacts = users;
            }
        });
    }

    @Override
    public void onUserInfoChanged(UserInfo user) {
        // A shallow copy: the same Contact objects are edited, so lists already handed out see the
        // new name and avatar too.
        List<Contact> updated = new ArrayList<>(contacts);
        for (int i = 0; i < updated.size(); i++) {
            Contact c = updated.get(i);
            // A match needs both the id and the source.
            if (c.getId().equals(user.getId()) && c.getSource() == user.getSource()) {
                c.setName(user.getName());
                c.setAvatar(user.getAvatar());
            }
        }
        contacts = updated;
    }
}
