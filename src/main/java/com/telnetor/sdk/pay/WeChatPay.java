/*
 * Starts a WeChat payment through the Tencent open SDK. The constructor creates an IWXAPI for the
 * sign model's appid, registers it and records it as the static last API. getLastApi returns that
 * API, or lazily creates one without an appid. sendRequest copies the signed fields into a PayReq
 * and sends it.
 */
package com.telnetor.sdk.pay;

import android.content.Context;

import com.telnetor.sdk.CallbackHelper;
import com.telnetor.sdk.order.WeChatSignModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */

public class WeChatPay {

	private IWXAPI api = null;
	private Context mContext = null;
	private WeChatSignModel mOrderInfo = null;
	private static IWXAPI lastApi;

	public static IWXAPI getLastApi(Context context) {
		if (lastApi == null)
			lastApi = WXAPIFactory.createWXAPI(context, null);
		return lastApi;
	}
	
	/**
	 * @param info
	 *            微信支付签名信息，含商户appid
	 */
	public WeChatPay(Context cxt, WeChatSignModel info) {

		mContext = cxt;
		mOrderInfo = info;
		api = WXAPIFactory.createWXAPI(mContext, info.appid);
		api.registerApp(info.appid);
		lastApi = api;

	}

	public boolean checkPaySupported() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(mContext, null);
		}
		int wxSdkVersion = api.getWXAppSupportAPI();

		// Returns true only when the reported support level is at or above the fixed threshold.
		return (wxSdkVersion >= 0x22000001);
	}

	public boolean checkWXAppInstall() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(mContext, mOrderInfo.appid);
		}
		return api.isWXAppInstalled();
	}

	/**
	 * Exceptions are printed and not rethrown, and CallbackHelper receives the API only when
	 * sendReq returns normally.
	 */
	public void sendRequest() {
		try {
			PayReq req = new PayReq();
			req.sign = mOrderInfo.sign;
			req.appId = mOrderInfo.appid;
			req.prepayId = mOrderInfo.prepayid;
			req.nonceStr = mOrderInfo.noncestr;
			req.timeStamp = mOrderInfo.timestamp;
			req.partnerId = mOrderInfo.partnerid;
			req.packageValue = mOrderInfo.signPackage;
			api.sendReq(req);
			CallbackHelper.setWxApi(api);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
