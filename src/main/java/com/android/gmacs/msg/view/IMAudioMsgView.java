package com.android.gmacs.msg.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.sound.SoundPlayer;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMAudioMsg;

/** A voice message shown as its text; a tap plays it, from its local file when it has one. */
public class IMAudioMsgView extends IMTextMsgView {
    public IMAudioMsgView(IMMessage message) {
        super(message);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = super.initView(inflater, parent, viewType);
        v.setOnClickListener(c -> {
            // mIMMessage is read at tap time, so the tap plays the message the view was last
            // filled with.
            IMAudioMsg audio = (IMAudioMsg) mIMMessage;
            // A null or empty local path falls back to the remote url.
            SoundPlayer.getInstance().play(TextUtils.isEmpty(audio.mLocalUrl) ? audio.mUrl : audio.mLocalUrl);
        });
        return v;
    }
}
