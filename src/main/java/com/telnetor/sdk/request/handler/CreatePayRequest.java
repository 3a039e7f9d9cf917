/*
 * Creates a payment order on the server and turns the reply into something the caller can act on.
 * sendWithChannel records the request's channelId header before executing, and notifySuccess later
 * uses it to choose how to read a res_code of "0". Channel "117" builds a WeChatSignModel from
 * appinfo, "119" parses an AlipaySignModel from appinfo, and any other channel treats orderinfo as
 * an already finished PayResult. A res_code of "2" dispatches an AgentModel from proxyinfo. Other
 * codes become errors carrying res_msg.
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
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.AgentModel;
import com.telnetor.sdk.order.AlipaySignModel;
import com.telnetor.sdk.order.WeChatSignModel;

import java.util.HashMap;

public class CreatePayRequest extends BaseRequest {
    /**
     * Set per request by sendWithChannel and read in notifySuccess. It is never cleared, so a
     * request without the header keeps the previous value, or null on first use.
     */
    private String channelId;

    public CreatePayRequest(ResponseCallback client) {
        super(client);
        this.url = "https://paycenter.example/wb/payservice/createpay";
    }

    public void sendWithChannel(String method, Object client, ParamList requestParams, ParamList headers) {
        // Only the first header named channelId counts.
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
                // A null channelId fails both comparisons and falls to the PayResult branch.
                if (TextUtils.equals(channelId, "117")) {

                    JSONObject orderJson = JSON.parseObject(jsonObject.getString("orderinfo"));
                    JSONObject signJson = JSON.parseObject(jsonObject.getString("appinfo"));
                    WeChatSignModel model = new WeChatSignModel();
                    // The JSON key "package" is stored in signPackage. payid is the one field
                    // taken from orderinfo rather than appinfo.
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
                    // The Alipay sign data is mapped straight onto the model by field name, and
                    // payid is then copied in from orderinfo.
                    AlipaySignModel model = JSON.parseObject(str, AlipaySignModel.class);
                    String payidStr = jsonObject.getString("orderinfo");
                    JSONObject orderJson = JSON.parseObject(payidStr);
                    String payid = orderJson.getString("payid");
                    model.payid = payid;
                    dispatch(method, model, codeMap);
                } else {
                    String content = jsonObject.getString("orderinfo");
                    PayResult result = JSON.parseObject(content, PayResult.class);
                    // On other channels a res_code of 0 means the payment is already settled, so
                    // the result is forced to 0 with a success message.
                    result.result = 0;
                    result.message = "支付成功";
                    dispatch(method, result, codeMap);
                }
            } else if (TextUtils.equals("1", code)) {
                String status = jsonObject.getString("res_msg");
                notifyError(method, code, status, option);
            } else if (TextUtils.equals("2", code)) {
                HashMap codeMap = new HashMap();
                // Code 2 is dispatched as a success whose codeMap says "2", so the receiver must
                // check the code to see it got an AgentModel instead of sign data.
                codeMap.put("code", code);

                String json = jsonObject.getString("proxyinfo");
                AgentModel agent = JSON.parseObject(json, AgentModel.class);

                dispatch(method, agent, codeMap);
            } else {
                notifyError(method, code, jsonObject.getString("res_msg"), option);
            }

        } else {
            // Reached when the reply is null or not a String.
            notifyError(method, "" + ErrorCode.EMPTY_RESULT.getCode(), "" + ErrorCode.EMPTY_RESULT.getMessage(), option);
        }
    }
}
