/*
 * Fetches an order from the getorder endpoint. On res_code "0" the nested orderinfo JSON string is
 * parsed into an OrderModel and dispatched. Other codes report res_msg, and a null or non-String
 * reply is EMPTY_RESULT.
 */
package com.telnetor.sdk.request.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.request.BaseRequest;
import com.telnetor.sdk.order.OrderModel;

import java.util.HashMap;

public class GetOrderRequest extends BaseRequest {
    public GetOrderRequest(ResponseCallback client) {
        super(client);
        this.url = "https://paycenter.example/payservice/getorder";
    }

    public void sendRequest(String method, Object client, ParamList requestParams, ParamList headers) {
        super.execute(method, client, requestParams, headers);
    }

    @Override
    public void notifySuccess(String method, Object response, HashMap option) {
        if (response != null && response instanceof String) {
            JSONObject jsonObject = JSON.parseObject((String) response);
            String code = jsonObject.getString("res_code");
            if (TextUtils.equals("0", code)) {
                String res = jsonObject.getString("orderinfo");
                OrderModel result = JSON.parseObject(res, OrderModel.class);
                // Unlike the account handlers, both the success and error paths forward the
                // caller's option map unchanged.
                dispatch(method, result, option);
            } else {
                String msg = jsonObject.getString("res_msg");
                notifyError(method, code, msg, option);
            }
        } else {
            notifyError(method, "" + ErrorCode.EMPTY_RESULT.getCode(), "" + ErrorCode.EMPTY_RESULT.getMessage(), option);
        }
    }
}
