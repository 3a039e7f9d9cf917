/*
 * Creates a recharge order on the server and converts the reply into the data needed to start
 * payment. sendWithChannel records the channelId header, and notifySuccess uses it when res_code
 * is "0". Channel "117" builds a WeChatSignModel, "119" builds an AlipaySignModel, and any other
 * channel is an error. A res_code of "2" dispatches an AgentModel from proxyinfo, and other codes
 * report res_msg as an error.
 */
package com.telnetor.sdk.request.handler;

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

public class CreateRechargeRequest extends BaseRequest {
    /**
     * Kept on the instance between sendWithChannel and the reply. It is not reset, so a later
     * request without a channelId header reuses the last value.
     */
    private String channelId;

    public CreateRechargeRequest(ResponseCallback client) {
        super(client);
        this.url = "https://paycenter.example/wb/payservice/createrecharge";
    }

    public void sendWithChannel(String method, Object client, ParamList requestParams, ParamList headers) {
        // Stops at the first header named channelId; the header is still sent to the server
        // unchanged.
        for (Param header : headers) {
            if (TextUtils.equals(header.name, "channelId")) {
                channelId = (String) header.value;
                break;
            }
        }

        super.execute(method, client, requestParams, headers);
    }

    @Override
    public void notifySuccess(String method, Object response, HashMap option) {
        if (response != null && response instanceof String) {
            JSONObject jsonObject = JSON.parseObject((String) response);
            String code = jsonObject.getString("res_code");
            if (TextUtils.equals("0", code)) {
                HashMap codeMap = new HashMap();
                codeMap.put("code", code);
                // The WeChat fields come from appinfo, while payid comes from the separate
                // orderinfo JSON string.
                if (TextUtils.equals(channelId, "117")) {

                    String payidStr = jsonObject.getString("orderinfo");
                    JSONObject orderJson = JSON.parseObject(payidStr);
                    String appinfoStr = jsonObject.getString("appinfo");
                    JSONObject signJson = JSON.parseObject(appinfoStr);
                    WeChatSignModel model = new WeChatSignModel();
                    // The server key "package" is stored in signPackage.
                    model.signPackage = signJson.getString("package");
                    model.partnerid = signJson.getString("partnerid");
                    model.timestamp = signJson.getString("timestamp");
                    model.noncestr = signJson.getString("noncestr");
                    model.prepayid = signJson.getString("prepayid");
                    model.payid = orderJson.getString("payid");
                    model.appid = signJson.getString("appid");
                    model.sign = signJson.getString("sign");

                    dispatch(method, model, codeMap);
                } else if (TextUtils.equals(channelId, "119")) {

                    String str = jsonObject.getString("appinfo");
                    AlipaySignModel model = JSON.parseObject(str, AlipaySignModel.class);
                    String payidStr = jsonObject.getString("orderinfo");
                    JSONObject orderJson = JSON.parseObject(payidStr);
                    String payid = orderJson.getString("payid");
                    model.payid = payid;
                    dispatch(method, model, codeMap);
                } else {
                    // A res_code of 0 on any other channel has nothing to start, so it is reported
                    // as an error.
                    notifyError(method, "" + ErrorCode.PARSE_ERROR.getCode(), "" + ErrorCode.PARSE_ERROR.getMessage(), option);
                }
            } else if (TextUtils.equals("1", code)) {
                String status = jsonObject.getString("res_msg");
                notifyError(method, code, status, option);
            } else if (TextUtils.equals("2", code)) {
                // Code 2 is passed as a success carrying an AgentModel, with the code in the map
                // so the receiver can tell it from sign data.
                HashMap codeMap = new HashMap();
                codeMap.put("code", code);

                String json = jsonObject.getString("proxyinfo");
                AgentModel agent = JSON.parseObject(json, AgentModel.class);

                dispatch(method, agent, codeMap);
            } else {
                // Covers a null res_code as well as unknown codes.
                notifyError(method, code, jsonObject.getString("res_msg"), option);
            }

        } else {
            // Reached when the reply is null or not a String.
            notifyError(method, "" + ErrorCode.EMPTY_RESULT.getCode(), "" + ErrorCode.EMPTY_RESULT.getMessage(), option);
        }
    }
}
