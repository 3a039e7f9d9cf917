/*
 * Loads account data together with extra info from the getinfo endpoint. On res_code "0" it fills
 * one GetInfoModel from two nested JSON strings, accountinfo as an AccountModel and info as
 * GetInfoModel.Info, then dispatches it. Other codes report res_msg, and a null or non-String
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
import com.telnetor.sdk.order.AccountModel;
import com.telnetor.sdk.order.GetInfoModel;

import java.util.HashMap;

public class GetInfoRequest extends BaseRequest {
    public GetInfoRequest(ResponseCallback client) {
        super(client);
        this.url = "https://paycenter.example/wb/payservice/getinfo";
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
                // Each part is parsed on its own, so a reply missing one of the two keys still
                // dispatches a model.
                GetInfoModel result = new GetInfoModel();
                String accountinfo = jsonObject.getString("accountinfo");
                result.accountinfo = JSONObject.parseObject(accountinfo, AccountModel.class);
                String info = jsonObject.getString("info");
                result.info = JSONObject.parseObject(info, GetInfoModel.Info.class);

                // As in the other account handlers, success and server errors pass a null option
                // map.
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
