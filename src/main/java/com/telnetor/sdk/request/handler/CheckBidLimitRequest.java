/*
 * Asks the bid-limit endpoint about a user and turns its JSON reply into a callback through the
 * BaseRequest dispatch and notifyError methods. The outcome is read from the "data" field rather
 * than a res_code. A value of -1 is a parameter error and 0 yields an AgentModel built from
 * top-level fields. A value of 1 yields the string "0", 2 yields the giftMoney string, and
 * anything else is a generic network error. Each successful dispatch carries a map with "key" set
 * to that code, so the receiver can tell the 1 and 2 cases apart.
 */
package com.telnetor.sdk.request.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.request.BaseRequest;
import com.telnetor.sdk.order.AgentModel;

import java.util.HashMap;

public class CheckBidLimitRequest extends BaseRequest {
    public CheckBidLimitRequest(ResponseCallback client) {
        super(client);
        this.url = "https://paycenter.example/wb/payservice/checkappbidlimit";
    }

    public void sendRequest(String method, Object client, ParamList requestParams, ParamList headers) {
        super.execute(method, client, requestParams, headers);
    }

    @Override
    public void notifySuccess(String method, Object response, HashMap option) {
        // A null or non-String reply is reported with ErrorCode.UNKNOWN.
        if (response == null || !(response instanceof String)) {
            notifyError(method,
                    String.valueOf(ErrorCode.UNKNOWN.getCode()),
                    String.valueOf(ErrorCode.UNKNOWN.getMessage()),
                    option);
            return;
        }

        JSONObject jsonObject = JSON.parseObject((String) response);
        String code = jsonObject.getString("data");
        HashMap codeMap = new HashMap();
        // Example: a reply {"data":"2","giftMoney":"50"} dispatches "50" with {key: "2"}.
        codeMap.put("key", code);
        if (TextUtils.equals("-1", code)) {
            notifyError(method, code, "参数错误", option);
        } else if (TextUtils.equals("0", code)) {
            AgentModel model = new AgentModel();
            model.tel = jsonObject.getString("tel");
            model.mobile = jsonObject.getString("mobile");
            model.linkMan = jsonObject.getString("linkman");
            model.agentalias = jsonObject.getString("agentalias");
            dispatch(method, model, codeMap);
        } else if (TextUtils.equals("1", code)) {
            // Code 1 sends the fixed string "0" in place of a server value.
            String result = "0";
            dispatch(method, result, codeMap);
        } else if (TextUtils.equals("2", code)) {
            String result = jsonObject.getString("giftMoney");
            dispatch(method, result, codeMap);
        } else {
            // A missing "data" field (null code) also lands here.
            notifyError(method,
                    "ServiceErrorException",
                    "网络异常，请稍后重试！",
                    option);
        }
    }
}
