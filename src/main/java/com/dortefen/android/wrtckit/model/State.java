package com.dortefen.android.wrtckit.model;

import com.common.gmacs.parse.command.CallCommand;

/**
 * A call as it goes: its command, kind (1 audio, 2 video, 3 phone), status (0 cancelled,
 * 1 refused, 2 no answer, 3 ended, 5 busy, 6 failed, 7 calling, 8 connecting, 9 talking, 10 broken)
 * and the devices in use.
 */
public class State {
    public CallCommand callCommand;
    public int currentCallType;
    public int status;
    public int statusCode;
    public int connectMsg;
    public boolean isInitiator;
    public boolean isSelfAction;
    public boolean isIPCallRinging;
    public boolean calleeShownInvitingActivity;
    public String errorMessage;
    public String pid;
    public int audioMode;
    public int networkStatus;
    public int durationInSeconds;
    public boolean isRearCamera;
    public boolean isMicMute;

    public State(String callType) {
        // Anything but "video" or "freecall", null included, makes an audio call (1).
        currentCallType = "video".equals(callType) ? 2 : "freecall".equals(callType) ? 3 : 1;
    }

    /** The kind of call as the call server names it. */
    public String getCurrentCallType() {
        // This is the inverse of the constructor: 2 gives "video", 3 gives "freecall", and any
        // other value gives "audio".
        return currentCallType == 2 ? "video" : currentCallType == 3 ? "freecall" : "audio";
    }
}
