package com.common.gmacs.core;

/**
 * Delivers the combined result of the latest-info batches through ClientManager.post.
 */
class ContactsManager$9$1 implements Runnable {
    final ContactsManager$9 outer;

    ContactsManager$9$1(ContactsManager$9 o) {
        outer = o;
    }

    @Override
    public void run() {
        outer.callback.onGetUserInfoBatch(outer.errorCode, outer.errorMessage, outer.users);
    }
}
