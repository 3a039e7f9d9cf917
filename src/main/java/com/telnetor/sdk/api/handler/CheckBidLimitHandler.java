/*
 * Requests the bid-limit check endpoint and turns its JSON reply into one of several outcomes,
 * chosen by the string in the reply's data field. sendRequest hands everything to the inherited
 * execute. The reply later arrives in notifySuccess, which parses it and then does one of two
 * things: it calls dispatch with a result and a map holding the data code under "key", or it calls
 * notifyError with the caller's own extra map.
 */
package com.telnetor.sdk.api.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.request.BaseRequest;
import com.telnetor.sdk.order.AgentModel;

import java.util.HashMap;

public class CheckBidLimitHandler extends BaseRequest {
    public CheckBidLimitHandler(ResponseCallback callback) {
        super(callback);
        url = "https://gateway.example/payservice/checkappbidlimit";
    }

    public void sendRequest(String tag, Object config, ParamList headers, ParamList params) {
        this.execute(tag, config, headers, params);
    }

    @Override
    public void notifySuccess(String tag, Object result, HashMap extra) {
        // Only String results are parsed; anything else, including null, ends in the
        // ErrorCode.UNKNOWN error below.
        if (null != result && result instanceof String) {
            JSONObject jsonObject = JSON.parseObject((String) result);
            final String data = jsonObject.getString("data");
            final HashMap exMap = new HashMap();
            // exMap goes with every dispatch here so the receiver can tell the cases apart. For
            // example, data "1" arrives as the value "0" with "key" set to "1", while data "2"
            // arrives as the giftMoney string with "key" set to "2".
            exMap.put("key", data);
            if (TextUtils.equals("-1", data)) {
                // "-1" is passed as the error code itself, not an ErrorCode value.
                notifyError(tag, data, "参数错误", extra);
            } else if (TextUtils.equals("0", data)) {
                // Unlike the other handlers, the agent fields are read from the top level of the
                // reply, not from a nested object.
                final AgentModel agentModel = new AgentModel();
                agentModel.tel = jsonObject.getString("tel");
                agentModel.mobile = jsonObject.getString("mobile");
                agentModel.linkMan = jsonObject.getString("linkman");
                agentModel.agentalias = jsonObject.getString("agentalias");
                dispatch(tag, agentModel, exMap);
            } else if (TextUtils.equals("1", data)) {
                dispatch(tag, "0", exMap);
            } else if (TextUtils.equals("2", data)) {
                dispatch(tag, jsonObject.getString("giftMoney"), exMap);
            } else {
                // Any other code, including a missing data field, ends here.
                notifyError(tag, "ServiceErrorException", "网络异常，请稍后重试！", extra);
            }
        } else {
            notifyError(tag, String.valueOf(ErrorCode.UNKNOWN.getCode()), String.valueOf(ErrorCode.UNKNOWN.getMessage()), extra);
        }
    }
}
