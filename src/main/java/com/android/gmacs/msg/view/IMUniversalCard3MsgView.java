package com.android.gmacs.msg.view;

import com.common.gmacs.msg.IMMessage;

/** A message of this kind shown as its text. */
public class IMUniversalCard3MsgView extends IMTextMsgView {
    /**
     * Shows the plain text, with no layout or click of its own.
     */
    public IMUniversalCard3MsgView(IMMessage message) {
        super(message);
    }
}
