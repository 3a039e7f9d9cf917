/*
 * Fetches account and general info. On res_code "0" it combines the accountinfo and info objects
 * of the reply into one GetInfoModel passed to dispatch. Any other res_code goes to notifyError
 * with the server's res_msg.
 */
package com.telnetor.sdk.api.handler;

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

public class GetInfoHandler extends BaseRequest {
    public GetInfoHandler(ResponseCallback callback) {
        super(callback);
        this.url = "https://gateway.example/payservice/getinfo";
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
                GetInfoModel model = new GetInfoModel();
                // Each part is read as JSON text and bound to its own class, so accountinfo and
                // info are parsed independently.
                model.accountinfo = JSONObject.parseObject(resultJson.getString("accountinfo"), AccountModel.class);
                model.info = JSONObject.parseObject(resultJson.getString("info"), GetInfoModel.Info.class);
                // This success path and the res_code error path pass null as extra instead of the
                // caller's map; only the empty-result branch forwards extra.
                dispatch(tag, model, null);
            } else {
                notifyError(tag, resCode, resultJson.getString("res_msg"), null);
            }
        } else {
            notifyError(tag, ErrorCode.EMPTY_RESULT.getCode() + "", ErrorCode.EMPTY_RESULT.getMessage(), extra);
        }
    }
}
