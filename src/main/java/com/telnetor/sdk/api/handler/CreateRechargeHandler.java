/*
 * Sends a create-recharge request and maps its JSON reply to a WeChat or Alipay sign model, an
 * agent model or an error. sendRequest stores the request's channelId parameter before calling
 * execute. notifySuccess reads it back to decide how a successful reply is parsed, so both run on
 * the same instance in that order. Unlike a payment, a successful reply for any channel other than
 * "117" or "119" is reported as a parse error.
 */
package com.telnetor.sdk.api.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnetor.sdk.http.Param;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.request.BaseRequest;
import com.telnetor.sdk.order.AgentModel;
import com.telnetor.sdk.order.AlipaySignModel;
import com.telnetor.sdk.order.WeChatSignModel;

import java.util.HashMap;

public class CreateRechargeHandler extends BaseRequest {

    /**
     * Null until sendRequest finds a channelId parameter; a null value makes any successful reply
     * end in the PARSE_ERROR branch.
     */
    private String channelId;

    public CreateRechargeHandler(ResponseCallback callback) {
        super(callback);
        this.url = "https://gateway.example/payservice/createrecharge";
    }

    public void sendRequest(String tag, Object config, ParamList headers, ParamList params) {
        // The loop stops at the first match, and a non-String value would fail the cast.
        for (Param param : params) {
            if (TextUtils.equals(param.name, "channelId")) {
                channelId = (String) param.value;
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
                if (TextUtils.equals(channelId, "117")) {
                    // orderinfo and appinfo are read as JSON text and parsed separately; payid is
                    // the only field taken from orderinfo.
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
                    AlipaySignModel payModel = JSON.parseObject(resultJson.getString("appinfo"), AlipaySignModel.class);
                    payModel.payid = JSON.parseObject(resultJson.getString("orderinfo")).getString("payid");
                    dispatch(tag, payModel, exMap);
                } else {
                    notifyError(tag, ErrorCode.PARSE_ERROR.getCode() + "", ErrorCode.PARSE_ERROR.getMessage() + "", extra);
                }
            } else if (TextUtils.equals("1", resCode)) {
                notifyError(tag, resCode, resultJson.getString("res_msg"), extra);
            } else if (TextUtils.equals("2", resCode)) {
                // A fresh map is built for res_code "2", holding "2" under "code", and the
                // proxyinfo object is dispatched as an AgentModel.
                HashMap mp = new HashMap();
                mp.put("code", resCode);
                AgentModel agentModel = JSON.parseObject(resultJson.getString("proxyinfo"), AgentModel.class);
                dispatch(tag, agentModel, mp);
            } else {
                notifyError(tag, resCode, resultJson.getString("res_msg"), extra);
            }
        } else {
            // Null or non-String results never reach the JSON parser.
            notifyError(tag, ErrorCode.EMPTY_RESULT.getCode() + "", ErrorCode.EMPTY_RESULT.getMessage() + "", extra);
        }
    }
}
