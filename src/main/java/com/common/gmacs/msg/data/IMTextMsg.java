/*
 * Plain text message body holding the text as a CharSequence, plus an optional
 * SpannableStringBuilder. decode prefers text built from the extra field by
 * Format.getFormattedText and falls back to the "msg" key. encode writes mMsg and extra, and the
 * same form is sent. copy gives the clone a plain String and drops the spannable.
 */
package com.common.gmacs.msg.data;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;
import com.common.gmacs.msg.format.Format;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息
 */
public class IMTextMsg extends IMMessage {
    public CharSequence mMsg;
    public SpannableStringBuilder spannableString;

    public IMTextMsg() {
        super(MsgContentType.TYPE_TEXT);
    }

    public IMTextMsg(CharSequence content, String extra) {
        super(MsgContentType.TYPE_TEXT);
        this.mMsg = content;
        this.extra = extra;
    }

    public void decode(JSONObject dataObj) {
        this.extra = dataObj.optString("extra");
        // If extra yields non-empty formatted text, the "msg" key is not read at all.
        final CharSequence text = Format.getFormattedText(this.extra);
        if (!TextUtils.isEmpty(text)) {
            this.mMsg = text;
        } else {
            this.mMsg = dataObj.optString("msg");
        }
    }

    @Override
    public String getPlainText() {
        return mMsg == null ? "" : mMsg.toString();
    }

    @Override
    public void encode(JSONObject dataObj) {
        try {
            dataObj.put("msg", mMsg);
            dataObj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        encode(dataObj);
    }

    @Override
    public boolean checkDataValidity() {
        return !TextUtils.isEmpty(mMsg);
    }

    @Override
    public boolean isShowSenderName() {
        return true;
    }

    public IMMessage copy() {
        IMTextMsg m = (IMTextMsg) super.copy();
        // The clone shares field references, so both text fields are replaced: the spannable's
        // characters take priority over mMsg when set, and the copy's spannable is cleared.
        if (spannableString != null) {
            m.mMsg = spannableString.toString();
        } else {
            m.mMsg = getPlainText();
        }
        m.spannableString = null;
        return m;
    }

    @Override
    public String toString() {
        return "IMTextMsg{" +
                "mMsg='" + mMsg + '\'' +
                '}';
    }
}
