/*
 * Friend-request notice body carrying the requester's id, source, name and URL, an accept time and
 * a display text. decode and encode map each field to a snake_case key, sending reuses encode, and
 * getPlainText returns the text field as decoded.
 */
package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求加为好友通知的内容
 */
public class IMReqFriendMsg extends IMMessage {
    public String reqId;//请求加为好友的id
    public int reqSource;
    public String reqName;
    public String reqUrl;
    /**
     * Read with optLong, so a missing key gives 0.
     */
    public long acceptTime;
    public String text;

    public IMReqFriendMsg() {
        super(MsgContentType.TYPE_REQ_FRIEND);
    }

    @Override
    public void decode(JSONObject dataObj) {
        reqId = dataObj.optString("req_id");
        reqSource = dataObj.optInt("req_source");
        reqName = dataObj.optString("req_name");
        reqUrl = dataObj.optString("req_url");
        acceptTime = dataObj.optLong("accept_time");
        text = dataObj.optString("text");
        extra = dataObj.optString("extra");
    }

    @Override
    public String getPlainText() {
        // After decode this is "" rather than null when the "text" key was missing.
        return this.text;
    }

    @Override
    public void encode(JSONObject dataObj) {
        // A JSONException is swallowed, leaving whatever keys were written before it.
        try {
            dataObj.put("req_id", reqId);
            dataObj.put("req_source", reqSource);
            dataObj.put("req_name", reqName);
            dataObj.put("req_url", reqUrl);
            dataObj.put("accept_time", acceptTime);
            dataObj.put("text", text);
            dataObj.put("extra", extra);
        } catch (JSONException e) {
        }
    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        encode(dataObj);
    }

    @Override
    public boolean isShowSenderName() {
        return false;
    }
}
