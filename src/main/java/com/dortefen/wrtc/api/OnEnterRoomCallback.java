package com.dortefen.wrtc.api;

/**
 * Told whether joining the room worked, or given the error code and message.
 */
public interface OnEnterRoomCallback {
    void onConnectedRoom();

    void onJoinToRoomError(int error, String message);
}
