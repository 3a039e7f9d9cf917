package com.dortefen.wrtc.api;

/**
 * Receives the outcome of asking for a room.
 */
public interface OnRequestRoomCallback {
    /** The room id, or why none was had. */
    void onRequestRoom(boolean isSuccess, String roomIdOrError);
}
