/*
 * Fetches the account record from the getaccount endpoint. On res_code "0" the nested accountinfo
 * JSON string is parsed into an AccountModel and dispatched. Otherwise res_msg is reported as an
 * error. A null or non-String reply becomes EMPTY_RESULT.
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

public class GetAccountRequest extends BaseRequest {
    public GetAccountRequest(ResponseCallback client) {
        super(client);
        this.url = "https://paycenter.example/payservice/getaccount";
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
                String res = jsonObject.getString("accountinfo");
                AccountModel result = JSONObject.parseObject(res, AccountModel.class);
                // The success and server-error callbacks pass null as the option map; only the
                // empty-reply error forwards the caller's option.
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
