/*
 * Tip message that takes its text from the formatted "extra" field and falls back to the plain
 * "text" field when formatting yields null or empty text. Encoding writes both fields back,
 * sending uses the same encoding, the constructor turns notice off, and sender names are hidden.
 */
package com.common.gmacs.msg.data;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.format.Format;

import org.json.JSONException;
import org.json.JSONObject;

public class IMTipMsg extends IMMessage {
    //提示消息的字符串内容
    public CharSequence mText;

    public SpannableStringBuilder spannableString;

    public IMTipMsg() {
        super("tip");
        setNotice(false);
    }

    @Override
    public void decode(JSONObject contentObject) {
        extra = contentObject.optString("extra");
        mText = Format.getFormattedText(extra);
        if (TextUtils.isEmpty(mText)) {
            mText = contentObject.optString("text");
        }
    }

    @Override
    public boolean isShowSenderName() {
        return false;
    }


    @Override
    public String getPlainText() {
        // Needs mText to be set first, by decode or by the caller; a null mText makes this throw.
        return mText.toString();
    }

    @Override
    public void encode(JSONObject contentObject) {
        try {
            contentObject.put("text", mText);
            contentObject.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeForSending(JSONObject contentObject) {
        encode(contentObject);
    }
}
