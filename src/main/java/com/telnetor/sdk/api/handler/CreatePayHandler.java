/*
 * Sends a create-payment request and maps the JSON reply to a payment model, an agent model or an
 * error. sendRequest first records the request's channelId parameter in a field, then calls
 * execute. notifySuccess later reads that field to pick how a successful reply is parsed, so the
 * two calls share state on this instance and sendRequest must come first. Successful results go to
 * dispatch with a map holding res_code under "code"; failures go to notifyError with the caller's
 * extra map.
 */
package com.telnetor.sdk.api.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.http.Param;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.request.BaseRequest;
import com.telnetor.sdk.order.AgentModel;
import com.telnetor.sdk.order.AlipaySignModel;
import com.telnetor.sdk.order.WeChatSignModel;

import java.util.HashMap;

public class CreatePayHandler extends BaseRequest {
    /**
     * Set by sendRequest and read by notifySuccess. It stays null if no channelId parameter was
     * sent, which sends a successful reply to the PayResult branch.
     */
    private String channelId;

    public CreatePayHandler(ResponseCallback callback) {
        super(callback);
        url = "https://gateway.example/payservice/createpay";
    }

    public void sendRequest(String tag, Object config, ParamList headers, ParamList params) {
        // Only the first channelId parameter counts; its value is cast to String, so a non-String
        // value throws ClassCastException here.
        for (Param param : params) {
            if (TextUtils.equals(param.name, "channelId")) {
                this.channelId = (String) param.value;
                break;
            }
        }

        this.execute(tag, config, headers, params);
    }


    @Override
    public void notifySuccess(String tag, Object result, HashMap extra) {
        if (null != result && result instanceof String) {
            JSONObject resultJson = JSON.parseObject((String) result);
            String resCode = resultJson.getString("res_code");
            if (TextUtils.equals("0", resCode)) {
                HashMap exMap = new HashMap();
                exMap.put("code", resCode);
                // getString returns a nested object's JSON text, so orderinfo and appinfo are
                // parsed a second time into their own objects.
                if (TextUtils.equals(channelId, "117")) {
                    JSONObject orderInfo = JSON.parseObject(resultJson.getString("orderinfo"));
                    JSONObject appInfo = JSON.parseObject(resultJson.getString("appinfo"));
                    WeChatSignModel weChatSignModel = new WeChatSignModel();
                    weChatSignModel.signPackage = appInfo.getString("package");
                    weChatSignModel.partnerid = appInfo.getString("partnerid");
                    weChatSignModel.timestamp = appInfo.getString("timestamp");
                    weChatSignModel.noncestr = appInfo.getString("noncestr");
                    weChatSignModel.prepayid = appInfo.getString("prepayid");
                    weChatSignModel.payid = orderInfo.getString("payid");
                    weChatSignModel.appid = appInfo.getString("appid");
                    weChatSignModel.sign = appInfo.getString("sign");
                    dispatch(tag, weChatSignModel, exMap);
                } else if (TextUtils.equals(channelId, "119")) {
                    // The Alipay model is bound straight from appinfo; only payid is copied in
                    // from orderinfo.
                    AlipaySignModel payModel = JSON.parseObject(resultJson.getString("appinfo"), AlipaySignModel.class);
                    payModel.payid = JSON.parseObject(resultJson.getString("orderinfo")).getString("payid");
                    dispatch(tag, payModel, exMap);
                } else {
                    // For channels other than "117" and "119", the order info itself is the
                    // result, marked with result 0 and a success message.
                    PayResult payResult = JSON.parseObject(resultJson.getString("orderinfo"), PayResult.class);
                    payResult.result = 0;
                    payResult.message = "支付成功";
                    dispatch(tag, payResult, exMap);
                }
            } else if (TextUtils.equals("1", resCode)) {
                notifyError(tag, resCode, resultJson.getString("res_msg"), extra);
            } else if (TextUtils.equals("2", resCode)) {
                // res_code "2" is dispatched rather than reported as an error; the "code" entry
                // lets the receiver tell the AgentModel apart from a payment result.
                HashMap mp = new HashMap();
                mp.put("code", resCode);
                AgentModel agentModel = JSON.parseObject(resultJson.getString("proxyinfo"), AgentModel.class);
                dispatch(tag, agentModel, mp);
            } else {
                notifyError(tag, resCode, resultJson.getString("res_msg"), extra);
            }
        } else {
            notifyError(tag, ErrorCode.EMPTY_RESULT.getCode() + "", ErrorCode.EMPTY_RESULT.getMessage() + "", extra);
        }

    }
}
