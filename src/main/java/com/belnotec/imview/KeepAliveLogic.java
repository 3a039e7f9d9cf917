package com.belnotec.imview;

/** Keeps the IM connection alive. */
public class KeepAliveLogic extends BaseLogic {
    /**
     * Goes straight to the control with no seq or callback, so no answer is reported back here.
     */
    public void sendKeepAlive() {
        mControl.sendKeepalive();
    }
}
