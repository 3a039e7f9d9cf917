/*
 * Calls the checkUserLine endpoint and reports the account behind the user. On res_code "0" it
 * parses the nested account_info JSON into an AccountModel and dispatches it. On any other code it
 * forwards res_msg as an error.
 */
package com.telnetor.sdk.request.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.request.BaseRequest;
import com.telnetor.sdk.order.AccountModel;

import java.util.HashMap;

public class CheckUserLineRequest extends BaseRequest {
    public CheckUserLineRequest(ResponseCallback client) {
        super(client);
        this.url = "https://paycenter.example/wb/payservice/checkUserLine";
    }

    public void sendRequest(String method, Object client, ParamList requestParams, ParamList headers) {
        super.execute(method, client, requestParams, headers);
    }

    @Override
    public void notifySuccess(String method, Object response, HashMap option) {
        // Only a String reply is parsed; null or any other type is reported as EMPTY_RESULT.
        if (response != null && response instanceof String) {
            JSONObject jsonObject = JSON.parseObject((String) response);
            String code = jsonObject.getString("res_code");
            if (TextUtils.equals("0", code)) {
                String content = jsonObject.getString("account_info");
                AccountModel result = JSONObject.parseObject(content, AccountModel.class);
                // Both the success and error callbacks here pass null instead of the caller's
                // option map; only the empty-reply branch forwards option.
                dispatch(method, result, null);
            } else {
                String msg = jsonObject.getString("res_msg");
                notifyError(method, code, msg, null);
            }
        } else {
            notifyError(method, "" + ErrorCode.EMPTY_RESULT.getCode(), ErrorCode.EMPTY_RESULT.getMessage(), option);
        }
    }
}
