package com.android.gmacs.msg.view;

import com.common.gmacs.msg.IMMessage;

/** A message of this kind shown as its text. */
public class IMTipMsgView extends IMTextMsgView {
    /**
     * Shows the plain text, with the text view's layout and long press.
     */
    public IMTipMsgView(IMMessage message) {
        super(message);
    }
}
