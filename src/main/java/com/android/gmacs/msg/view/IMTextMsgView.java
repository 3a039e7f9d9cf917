package com.android.gmacs.msg.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;

/** A message shown as its text, on the side of its sender. */
public class IMTextMsgView extends IMMessageView {
    public IMTextMsgView(IMMessage message) {
        super(message);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The side is chosen once, at inflate, from the message the view was made with. A message
        // with no inner message shows on the left.
        return inflater.inflate(mIMMessage.message != null && mIMMessage.message.mIsSelfSendMsg
                ? R.layout.gmacs_adapter_msg_content_right_text : R.layout.gmacs_adapter_msg_content_left_text, parent, false);
    }

    @Override
    public void setDataForView(IMMessage message) {
        // super runs first, so mIMMessage is already the new message when the text is set.
        super.setDataForView(message);
        ((TextView) mContentView.findViewById(R.id.tv_msg_text)).setText(message.getPlainText());
    }
}
