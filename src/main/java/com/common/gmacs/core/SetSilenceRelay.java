/*
 * Once the SDK confirms a silence change, it adds the user to or removes the user from the
 * recent-talk manager's silent talks, then posts the result to the caller.
 */
package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Keeps the silent talks in step with a changed silence flag, then tells the caller.
 */
class SetSilenceRelay implements Define.ErrorOnlyCb {
    final ContactsManager manager;
    final boolean isSilence;
    final String userId;
    final int userSource;
    final ClientManager.CallBack callback;

    SetSilenceRelay(ContactsManager contactsManager, boolean isSilence, String userId, int userSource, ClientManager.CallBack callback) {
        manager = contactsManager;
        this.isSilence = isSilence;
        this.userId = userId;
        this.userSource = userSource;
        this.callback = callback;
    }

    @Override
    public void done(final Define.ErrorInfo errorInfo) {
        // The local silent-talk state changes only on success, so a failed request leaves it as it
        // was.
        if (errorInfo.getErrorCode() == 0) {
            // isSilence, userId and userSource come from the request, because the SDK reply
            // carries only the error.
            if (isSilence) {
                RecentTalkManager.getInstance().addSilentTalks(userId, userSource);
            } else {
                RecentTalkManager.getInstance().removeSilentTalks(userId, userSource);
            }
        }
        if (callback != null) {
            ClientManager.post(() -> callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
        }
    }
}
