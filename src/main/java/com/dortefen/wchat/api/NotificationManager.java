package com.dortefen.wchat.api;

/**
 * The universal tools module under the name the gmacs layer gives it
 * (Client.getNotificationManager()), with the call signalling requests; their callback gets the
 * server's answer.
 */
public interface NotificationManager extends SearchVideoApi {
    /**
     * The callback is typed Object, so a callback of the wrong type is not caught when this method
     * is called.
     */
    void startCall(String peerId, int sessionType, String extend, String event, String attach, Object callback);

    /**
     * Changes the state of the call named by id for userId. timeStamp and the other values are
     * passed through unchanged.
     */
    void updateCallState(String id, int sessionType, String event, int runningMode, String extend, long timeStamp,
                         String userId, int confirmState, String timeoutFlag, String attach, Object callback);
}
