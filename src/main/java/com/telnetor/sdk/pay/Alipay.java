/*
 * Runs an Alipay payment off the calling thread and reports the outcome through a
 * Pay58ResultCallback. alipay formats the sign model into the quoted order string and starts a
 * PayThread, which calls the Alipay SDK, retries on empty results and posts the raw result to
 * mHandler. The handler runs checkPayStatus on the thread that created this object; that method
 * maps the result to a PayResult and passes it to the listener, so setPayResultListener must be
 * called before a payment finishes.
 */
package com.telnetor.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.util.NetworkUtil;
import com.telnetor.sdk.util.PayResultParser;
import com.telnetor.sdk.order.AlipaySignModel;

import java.util.HashMap;

/**
 * 支付宝支付
 */

public class Alipay {

	private Activity mActivity = null;

	/**
	 * Read once at construction; it selects the status texts used in checkPayStatus.
	 */
	private int mTag = Pay58.getInstance().getTag();

	private PayThread pay = null;

	private static final int RQF_PAY = 1;

	private Pay58ResultCallback listener = null;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so Alipay must be
	 * created on a thread with a Looper, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case RQF_PAY: {
				checkPayStatus(result);
				break;
			}
			default:
				break;
			}
		}

	};

	private class PayThread extends Thread {

		private String order = null;
		private int count = 0;

		PayThread(String order) {
			this.order = order;
		}

		public void run() {
			// 构造PayTask 对象
			PayTask alipay = new PayTask(mActivity);
			// 调用pay 方法将订单信息传递给支付宝支付工具
			String result = alipay.pay(order);
			// An empty result is retried after 50 ms by calling run again on the same thread;
			// count goes 0, 1, 2, 3, so pay is called at most four times before the empty result
			// is posted.
			if(TextUtils.isEmpty(result) && count < 3){
				try {
					count ++;
					sleep(50L);
					run();
				} catch (Exception e) {
					// If the sleep is interrupted, a null result is posted, which checkPayStatus
					// treats as a failure.
					count = 0;
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = null;
					mHandler.sendMessage(msg);
				}
			}else{
				count = 0;
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * @param orderInfo
	 *            Alipay订单信息
	 */
	public void alipay(AlipaySignModel orderInfo) {
		// 订单信息
		String info = getOrderInfo(orderInfo);
		// A call made while an earlier PayThread is still running is ignored; a finished thread is
		// replaced by a new one.
		try {
			if (pay != null) {
				if (!pay.isAlive()) {
					pay = null;
					pay = new PayThread(info);
					pay.start();
				}
			} else {
				pay = new PayThread(info);
				pay.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the fields as key="value" pairs separated by & in a fixed order, with sign and
	 * sign_type last; values are not escaped, and a null field becomes the text null.
	 */
	public String getOrderInfo(AlipaySignModel orderInfo) {
		StringBuilder text = new StringBuilder();
		// 参数编码字符集
		text.append("_input_charset=\"" + orderInfo._input_charset + "\"");
		// 商品详情
		text.append("&body=\"" + orderInfo.body + "\"");
		// 超时时间
		text.append("&it_b_pay=\"" + orderInfo.it_b_pay + "\"");
		// 异步通知接口url
		text.append("&notify_url=\"" + orderInfo.notify_url + "\"");
		// 商户外网唯一订单号
		text.append("&out_trade_no=\"" + orderInfo.out_trade_no + "\"");
		// 签约合作者身份ID
		text.append("&partner=\"" + orderInfo.partner + "\"");
		// 支付类型
		text.append("&payment_type=\"" + orderInfo.payment_type + "\"");
		// 签约卖家支付宝账号
		text.append("&seller_id=\"" + orderInfo.seller_id + "\"");
		// 服务接口名称
		text.append("&service=\"" + orderInfo.service + "\"");
		// 商品标题
		text.append("&subject=\"" + orderInfo.subject + "\"");
		// 商品金额
		text.append("&total_fee=\"" + orderInfo.total_fee + "\"");
		// 对请求参数的签名
		text.append("&sign=\"" + orderInfo.sign + "\"");
		// 签名类型
		text.append("&sign_type=\"" + orderInfo.sign_type + "\"");
		return text.toString();
	}

	public Alipay(Activity act) {
		mActivity = act;
	}

	/**
	 * Results map as follows: a result containing success="true" and 9000 gives result 0, and one
	 * containing 6001 gives -1002 with a cancel message. Anything else, including an empty result
	 * or a parse exception, gives -1001. The code field is parsed into originalCode, falling back
	 * to 4000 with a fixed message when it is not an integer.
	 */
	private PayResult checkPayStatus(String result) {
		PayResult checked = new PayResult();

		if (!TextUtils.isEmpty(result)) {
			try {
				HashMap<String, String> originCode = PayResultParser
						.parseResultCode(result);
				if (originCode != null) {
					try {
						checked.originalCode = Integer.parseInt(originCode
								.get("code"));
						checked.originalMsg = originCode.get("msg");
					} catch (Exception e) {
						checked.originalCode = 4000;
						checked.originalMsg = "系统异常";
					}
				}
				// The 9000 check is a plain substring test on the whole result text.
				boolean isSuccess = result.contains("9000");
				if (result.contains("success=\"true\"") && isSuccess) {
					checked.result = 0;
					checked.message = NetworkUtil.successStatusText(mTag);
				} else if (result.contains("6001")) {
					checked.result = -1002;
					checked.message = "操作已经取消";
				} else {
					checked.result = -1001;
					checked.message = NetworkUtil.payStatusText(mTag);
				}
			} catch (Exception e) {
				checked.result = -1001;
				checked.message = NetworkUtil.payStatusText(mTag);
			}
		} else {
			checked.result = -1001;
			checked.message = NetworkUtil.payStatusText(mTag);
		}
		listener.pay58ResultCallback(checked);
		return checked;
	}

	public boolean isAlive() {
		if ((pay != null) && pay.isAlive()) {
			return true;
		} else {
			return false;
		}

	}

	public void setPayResultListener(Pay58ResultCallback listener) {
		this.listener = listener;
	}
}
