/*
 * Looks up an order and, when res_code is "0", binds the reply's orderinfo object to an OrderModel
 * and passes it to dispatch. Any other code is reported through notifyError with res_msg, and a
 * null or non-String result with ErrorCode.EMPTY_RESULT.
 */
package com.telnetor.sdk.api.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.request.BaseRequest;
import com.telnetor.sdk.order.OrderModel;

import java.util.HashMap;

public class GetOrderHandler extends BaseRequest {

    public GetOrderHandler(ResponseCallback callback) {
        super(callback);
        this.url = "https://gateway.example/payservice/getorder";
    }

    public void sendRequest(String tag, Object config, ParamList headers, ParamList params) {
        this.execute(tag, config, headers, params);
    }


    @Override
    public void notifySuccess(String tag, Object result, HashMap extra) {
        if (null != result && result instanceof String) {
            JSONObject resultJson = JSON.parseObject((String) result);
            String resCode = resultJson.getString("res_code");
            if (TextUtils.equals("0", resCode)) {
                // The caller's extra map is passed through unchanged on every outcome, unlike the
                // handlers that build their own code map.
                dispatch(tag, JSON.parseObject(resultJson.getString("orderinfo"), OrderModel.class), extra);
            } else {
                notifyError(tag, resCode, resultJson.getString("res_msg"), extra);
            }
        } else {
            notifyError(tag, ErrorCode.EMPTY_RESULT.getCode() + "", ErrorCode.EMPTY_RESULT.getMessage() + "", extra);
        }
    }

}
