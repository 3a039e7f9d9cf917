/*
 * Keeps the payment-screen settings in one process-wide instance and launches the payment screen
 * with them. pay58 and pay58Recharge register the caller's callback with ResultManager and pack
 * the current settings plus the order into an Intent for TransitActivity. They then record the
 * activity and a mode tag (0 for pay, 1 for recharge). onWXAPIEventHandler later turns a WeChat
 * response into a PayResult, uses that tag to choose the message text, and passes it to
 * ResultManager. Setters must run before pay58 or pay58Recharge for their values to reach the
 * Intent.
 */
package com.telnetor.sdk.api;

import android.app.Activity;
import android.content.Intent;

import com.telnetor.sdk.buriedpoint.ActionCallBackListener;
import com.telnetor.sdk.common.BalanceType;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.util.NetworkUtil;
import com.telnetor.sdk.util.ResultMessage;
import com.telnetor.sdk.display.TransitActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.Serializable;
import java.util.HashMap;

public class Pay58 implements Serializable {
	private static final long serialVersionUID = 1L;
	private BalanceType mBalance = BalanceType.Balance;
	private Activity mAct;
	private boolean mAccountInfoEnable = true;
	/**
	 * Static, so every caller shares one map of method name to enabled flag; it is filled in the
	 * static block, changed by setPayEnable, and put into each launch Intent.
	 */
	private static HashMap<String, Boolean> mPayEnable = null;
	private boolean mRechargeEditable = true;
	private int mReturnBackgroundResId = -1;
	/**
	 * 0 after pay58 and 1 after pay58Recharge; before either call it keeps the int default of 0.
	 * onWXAPIEventHandler reads it to pick status text.
	 */
	private int mTag;
	private int mTitleBackgroundResId = -1;

	/**
	 * Holder idiom: INSTANCE is built once, the first time getInstance touches this class, under
	 * the JVM's class-initialization locking.
	 */
	private static class SingletonHolder {
		static final Pay58 INSTANCE = new Pay58();
	}

	static {
		mPayEnable = new HashMap<String, Boolean>();
		// 默认都为true

		mPayEnable.put("alipay", true);
		mPayEnable.put("wechat", true);
		mPayEnable.put("cash", true);
	}

	private Pay58() {
	}

	public static Pay58 getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Makes deserialization hand back the existing singleton instead of a second Pay58, so the
	 * shared settings stay in one object.
	 */
	private Object readResolve() {
		return getInstance();
	}

	/**
	 * 获得返回按钮背景图id，未设置时为-1
	 * 
	 * @return int
	 */
	public int getReturnBackground() {
		return mReturnBackgroundResId;
	}

	public int getTag() {
		return mTag;
	}

	/**
	 * 获得标题栏背景图id，未设置时为-1
	 * 
	 * @return int
	 */
	public int getTitleBackground() {
		return mTitleBackgroundResId;
	}

	/**
	 * 微信回调method
	 * 
	 * @param baseResp
	 */
	public void onWXAPIEventHandler(BaseResp baseResp) {
		// 5: 微信支付类型的回调
		if (baseResp != null && baseResp.getType() == 5) {
			PayResult result = new PayResult();
			result.originalCode = baseResp.errCode;
			result.originalMsg = ResultMessage.resolveMessage(
					baseResp.errCode, baseResp.errStr);
			// Maps the raw WeChat code to this SDK's result: ERR_OK gives 0 with success text,
			// user cancel gives -1002, and any other code gives -1001. originalCode keeps the raw
			// value.
			if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
				result.result = 0;
				result.message = NetworkUtil.successStatusText(mTag);
			} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				result.result = -1002;
				result.message = NetworkUtil.payStatusText(mTag);
			} else {
				result.result = -1001;
				result.message = NetworkUtil.payStatusText(mTag);
			}
			ResultManager.getIstance().wxResultCallback(result);
		} else {
			// A null response or a type other than 5 is reported as a failure (-1001) with
			// originalCode -1000.
			PayResult result = new PayResult();
			result.originalCode = -1000;
			result.message = NetworkUtil.payStatusText(mTag);
			result.originalMsg = "no response msg!";
			result.result = -1001;
			ResultManager.getIstance().wxResultCallback(result);
		}
	}

	/**
	 * 非Activity需要传入当前Activity
	 * 
	 * @param act
	 * @param order
	 * @param callback
	 */
	public void pay58(Activity act, Order order, Pay58ResultCallback callback) {
		// The listener is set before the screen starts so the result has somewhere to go.
		ResultManager.getIstance().setResultListener(callback);
		Intent intent = new Intent(act, TransitActivity.class);
		intent.putExtra("AccountInformationAvailable", mAccountInfoEnable);
		intent.putExtra("balance_type", mBalance);
		intent.putExtra("payenable", mPayEnable);
		intent.putExtra("order", order);
		intent.putExtra("type", "pay");
		act.startActivity(intent);
		// The tag is written after startActivity. onWXAPIEventHandler uses whichever tag the
		// latest pay58 or pay58Recharge call left.
		mAct = act;
		mTag = 0;
	}
	
	/**
	 * Same launch as pay58, except it sends the rechargeeditable flag instead of account-info
	 * availability, uses type "recharge", and sets the tag to 1.
	 */
	public void pay58Recharge(Activity act, Order order, Pay58ResultCallback callback) {
		ResultManager.getIstance().setResultListener(callback);
		Intent intent = new Intent(act, TransitActivity.class);
		intent.putExtra("rechargeeditable", mRechargeEditable);
		intent.putExtra("balance_type", mBalance);
		intent.putExtra("payenable", mPayEnable);
		intent.putExtra("type", "recharge");
		intent.putExtra("order", order);
		act.startActivity(intent);
		mAct = act;
		mTag = 1;
	}

	/**
	 * 设置 帐户基本信息是否可用，默认可用。
	 * 
	 * @param enable
	 *            :可用性
	 */
	public void setAccountInformationAvailable(boolean enable) {
		mAccountInfoEnable = enable;
	}

	/**
	 * 设置统计点回调
	 * 
	 * @param listener
	 */
	private ActionCallBackListener listener;

	public void setActionCallBackListener(ActionCallBackListener listener) {
		this.listener = listener;
		// Keeps a reference here and also forwards the listener to PaySDKManager.
		com.telnetor.sdk.PaySDKManager.getInstance().setActionCallBackListener(listener);
	}

	/**
	 * 设置扣款支持的余额种类
	 * 
	 * @param balanceType
	 */
	public void setBalanceType(BalanceType balanceType) {
		mBalance = balanceType;
	}

	/**
	 * 设置支持支付方式
	 * 
	 * @param type
	 *            alipay wechat cash
	 * @param enable
	 */
	public void setPayEnable(String type, boolean enable) {
		if (mPayEnable != null) {
			// Any key is accepted; writing an existing key such as "wechat" overwrites its flag
			// for every later launch.
			mPayEnable.put(type, enable);
		}
	}

	/**
	 * 设置充值按钮的可编辑性，默认可编辑。
	 * 
	 * @param enable
	 */
	public void setRechargeEditable(boolean enable) {
		mRechargeEditable = enable;
	}

	public void setReturnBackground(int resId) {
		mReturnBackgroundResId = resId;
	}

	/**
	 * 设置title背景
	 * 
	 * @param resId
	 *            背景资源id
	 */
	public void setTitleBackground(int resId) {
		mTitleBackgroundResId = resId;
	}
}
