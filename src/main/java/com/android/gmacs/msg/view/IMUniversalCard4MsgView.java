package com.android.gmacs.msg.view;

import com.common.gmacs.msg.IMMessage;

/** A message of this kind shown as its text. */
public class IMUniversalCard4MsgView extends IMTextMsgView {
    /**
     * Shows the plain text, with no layout or click of its own.
     */
    public IMUniversalCard4MsgView(IMMessage message) {
        super(message);
    }
}
