package com.android.gmacs.msg.view;

import com.common.gmacs.msg.IMMessage;

/** A message of this kind shown as its text. */
public class IMLocationMsgView extends IMTextMsgView {
    /**
     * Shows the plain text, like any text message, on the sender's side.
     */
    public IMLocationMsgView(IMMessage message) {
        super(message);
    }
}
