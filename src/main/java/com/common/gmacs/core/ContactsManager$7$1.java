package com.common.gmacs.core;

/**
 * Posted through ClientManager.post so the final batch result reaches the caller only after every
 * batch has finished.
 */
class ContactsManager$7$1 implements Runnable {
    final ContactsManager$7 outer;

    ContactsManager$7$1(ContactsManager$7 o) {
        outer = o;
    }

    @Override
    public void run() {
        outer.callback.onGetUserInfoBatch(outer.errorCode, outer.errorMessage, outer.users);
    }
}
