/*
 * Is the SDK callback for an accept-friend request. On success it parses the session JSON into an
 * AcceptFriendMessage, then posts the error code, the message and the parsed result to the main
 * thread through ClientManager.post. The result is null on an error or bad JSON.
 */
package com.common.gmacs.core;

import com.common.gmacs.parse.message.AcceptFriendMessage;
import com.dortefen.wchat.api.Define;
import org.json.JSONObject;

/**
 * Reads the accepted friend from the server's answer ({"user_id", "user_source", "msg_id"}) for the caller.
 */
class AcceptFriendRelay implements Define.RequestSessionCb {
    final ContactsManager manager;
    final ContactsManager.AcceptFriendCb callback;

    AcceptFriendRelay(ContactsManager contactsManager, ContactsManager.AcceptFriendCb callback) {
        manager = contactsManager;
        this.callback = callback;
    }

    @Override
    public void done(final Define.ErrorInfo errorInfo, String session) {
        AcceptFriendMessage accepted = null;
        // Only a zero error code with a non-null body is parsed. optString gives "" and optInt 0
        // for missing keys, so partial JSON still yields a message.
        if (errorInfo.getErrorCode() == 0 && session != null) {
            try {
                JSONObject j = new JSONObject(session);
                accepted = new AcceptFriendMessage(j.optString("user_id"), j.optInt("user_source"), j.optString("msg_id"));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        // Copied into a final local so the posted lambda can capture it.
        final AcceptFriendMessage message = accepted;
        if (callback != null) {
            // Without a callback the result is dropped.
            ClientManager.post(() -> callback.onAcceptFriend(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), message));
        }
    }
}
