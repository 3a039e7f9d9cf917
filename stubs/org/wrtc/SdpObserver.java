package org.wrtc;

/** Stand-in for the call engine's SDP callbacks (org.wrtc). */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
