package com.dortefen.wrtc.util;

public class WRTCUtils {
    /** Where a call stands: set up, network connected, ringing the phone, talking. */
    public enum CALL_STATE {
        WRTC_CALL_STATE_NEW, WRTC_CALL_STATE_ICE, WRTC_CALL_STATE_RINGTONE, WRTC_CALL_STATE_COMMUNICATION
    }
}
