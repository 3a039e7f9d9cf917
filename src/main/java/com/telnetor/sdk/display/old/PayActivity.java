/*
 * Runs a payment screen: it reads an Order from the launching intent, fetches account and merchant
 * details, and lets the user subtract the account balance from the amount due. It then creates a
 * pay order and hands the returned data to Alipay, WeChat or the in-house result path, and
 * afterwards queries the order status. The fields order, orderMoney and payResult are shared
 * across these steps, and every server reply comes back through one dispatcher that branches on
 * the request type "getinfo", "createpay" or "getorder". The expected order of calls is onCreate,
 * then queryAccountInfo, then a pay click, then createPayOrder, then the pay SDK, then
 * pay58ResultCallback, then queryOrderStatus, and finally onCouponClosed, which delivers payResult
 * and finishes.
 */
package com.telnetor.sdk.display.old;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telnetor.sdk.CallbackHelper;
import com.telnetor.sdk.R;
import com.telnetor.sdk.api.ResultManager;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.display.PayBaseActivity;
import com.telnetor.sdk.display.old.payment.PaymentView;
import com.telnetor.sdk.request.PayRequestManager;
import com.telnetor.sdk.order.AccountModel;
import com.telnetor.sdk.order.AgentModel;
import com.telnetor.sdk.order.AlipaySignModel;
import com.telnetor.sdk.order.GetInfoModel;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.order.OrderModel;
import com.telnetor.sdk.order.WayToPayModel;
import com.telnetor.sdk.order.WeChatSignModel;
import com.telnetor.sdk.pay.Alipay;
import com.telnetor.sdk.pay.WeChatPay;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.body.UserAgentHolder;
import com.telnetor.sdk.callback.ResponseDispatcher;
import com.telnetor.sdk.util.DisplayUtils;
import com.telnetor.sdk.util.MiscUtil;
import com.telnetor.sdk.util.NetworkUtil;
import com.telnetor.sdk.util.TripleDesCipher;
import com.telnetor.sdk.widget.dialog.AgentsPayDialog;
import com.telnetor.sdk.widget.dialog.RequestFailDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.HashMap;

public class PayActivity extends PayBaseActivity {
	/**
	 * Tag sent with every request made here; it is the class's simple name, "PayActivity".
	 */
	private String requestTag = PayActivity.class.getSimpleName();
	private RequestFailDialog messageDialog3;
	private PaymentView payViewHolder;
	/**
	 * Result handed to ResultManager in onCouponClosed; each exit path in this class assigns it
	 * before calling that method, and it stays null until then.
	 */
	private PayResult payResult = null;

	protected Order order = null;
	/**
	 * Amount still to pay; it starts from the order's "orderMoney" parameter and shrinks when the
	 * balance is applied.
	 */
	protected double orderMoney = 0;
	/**
	 * Cleared when the balance covers the whole amount, and overwritten with
	 * payViewHolder.getOrderId() when a pay result is reported.
	 */
	protected String channelId = null;
	protected double accountBalance = 0;
	/**
	 * Compared against orderMoney in applyBalance to decide whether the "cash" way is enabled.
	 */
	protected double cashBalance = 0;//现金账户余额
    private String pageName="58Pay_Page_Payment";
	private AgentsPayDialog agentDialog = null;

	/**
	 * One dispatcher serves all requests and branches on the type string passed with each call;
	 * onDestroy nulls it.
	 */
	private ResponseDispatcher requestCallback = new ResponseDispatcher() {// 定义网络请求回调

		@Override
		public void deliverSuccess(String type, Object data, HashMap map) {
			// Each request shows a progress dialog before sending, so the progress dialog is
			// dismissed first for every reply type.
			dismissProgress();
			if (TextUtils.equals(type, "getinfo")) {
				//获取信息完成时
				GetInfoModel infoModel = ((GetInfoModel) data);
				AccountModel accountinfo = infoModel.accountinfo;
				GetInfoModel.Info info = infoModel.info;
				if (accountinfo != null) {
					if (payViewHolder.accountInformationAvailable) {//处理账户信息
						// The checkbox shows only for a nonzero balance and starts checked; for
						// example, money "12.50" gives accountBalance 12.5 and a visible, checked
						// box.
						accountBalance = Double.parseDouble(accountinfo.money);//记录balance
						//根据balance的值设置checkBox的可点击状态
						if (accountBalance == 0) {
							//余额为0时不显示checkBox
							payViewHolder.balanceCheckBox.setVisibility(View.GONE);
						} else {
							payViewHolder.balanceCheckBox.setVisibility(View.VISIBLE);
							payViewHolder.balanceCheckBox.setChecked(true);
						}
						payViewHolder.generalizeMoneyView.setText(accountinfo.account_name + "：");
						payViewHolder.balanceView.setText(accountinfo.money);
						if (TextUtils.equals(accountinfo.account_type, "0") ||
								TextUtils.equals(accountinfo.account_type, "1") ||
								TextUtils.equals(accountinfo.account_type, "5")) {
							// Account types "0", "1" and "5" hide the text; INVISIBLE keeps its
							// layout space, unlike GONE.
							payViewHolder.generalizeMoneyTextView.setVisibility(View.INVISIBLE);
						} else {
							payViewHolder.generalizeMoneyTextView.setVisibility(View.VISIBLE);
						}
					} else {//无需请求账户信息
						// Without account information, the screen is reset to the full order
						// amount with WeChat and Alipay enabled.
						applyBalance(false);
					}
				}
				if (info != null) {//处理商户信息
					payViewHolder.orderTitleView.setText("[" + info.mer_name + "]");
				}
			} else if (TextUtils.equals(type, "createpay")) {//创建支付订单
				if (map != null) {
					String code = (String) map.get("code");
					// Code "0" means pay data came back, and the runtime type of data depends on
					// the selected pay id; the payid is stored in the order so the later
					// "getorder" query can send it. Code "2" opens the agent dialog, and any other
					// code is ignored.
					if (TextUtils.equals("0", code)) {
						String payId = payViewHolder.getPayId();//获取支付类型,alipay,wechat,内部pay
						if (TextUtils.equals(payId, "alipay")) {
							//支付宝
							AlipaySignModel model = (AlipaySignModel) data;
							order.setParameter("payid", model.payid);
							payWithAlipay(model);
						} else if (TextUtils.equals(payId, "wechat")) {
							//微信
							WeChatSignModel model = (WeChatSignModel) data;
							order.setParameter("payid", model.payid);
							payWithWeChat(model);
						} else {
							//其他
							PayResult payResult = (PayResult) data;
							// Ways other than Alipay and WeChat already return a PayResult, so
							// they go straight to the same handler that the SDK results use.
							order.setParameter("payid", payResult.payid);
							pay58ResultCallback(payResult);
						}

					} else if (TextUtils.equals("2", code)) {
						AgentModel model = (AgentModel) data;
						showAgentDialog(model);
					}
				}

			} else if (TextUtils.equals(type, "getorder")) {//获取订单回调
				OrderModel model = (OrderModel) data;
				if (model != null) {
					// Only status "success" builds a success result, which also carries cashmoney
					// when it is present. Any other status, or a null model, builds a fail result
					// but shows the "loading" message text.
					if (TextUtils.equals(model.status, "success")) {//成功支付
						payResult = buildSuccessResult();
						if (!TextUtils.isEmpty(model.cashmoney)) {//加入返点
							payResult.cashMoney = model.cashmoney;
						}
						showCouponDialog(PayActivity.this, getString(R.string.dialog_pay_success));
					} else {
						payResult = buildFailResult();
						showCouponDialog(PayActivity.this, getString(R.string.dialog_pay_loading));
					}

				} else {
					payResult = buildFailResult();
					showCouponDialog(PayActivity.this, getString(R.string.dialog_pay_loading));
				}
			}
		}

		@Override
		public void deliverError(String type, String code, String error, HashMap map) {
			dismissProgress();
			// onDestroy sets finished, so errors that arrive after destruction show no dialog.
			if (finished) {
				return;
			}
			String errorMsg = null;
			// The literal string "null" counts as empty. For example, an empty error with code
			// "500" becomes the request_fail text followed by "500".
			if (TextUtils.isEmpty(error) || TextUtils.equals(error, "null")) {
				errorMsg = getResources().getString(R.string.request_fail) + code;
			} else {
				errorMsg = error + "\n错误码：" + code;
			}

			if (TextUtils.equals(type, "getinfo")) {
				showErrorDialog(errorMsg);
				// The view's current pay-enable state is applied again after the failed info
				// request.
				payViewHolder.setPayEnable(payViewHolder.payEnable);
			} else if (TextUtils.equals(type, "createpay")) {
				showAlertDialog(PayActivity.this, errorMsg);
			} else if (TextUtils.equals(type, "getorder")) {
				showAlertDialog(PayActivity.this, errorMsg);
				//回调
				CallbackHelper.reportGetOrderResult(pageName,-1,errorMsg,NetworkUtil.getNetworkType(PayActivity.this));
			} else if (TextUtils.equals(type, "getaccount")) {
				showErrorDialog(errorMsg);
			}
		}
	};

	/**
	 * 显示代理商对话框
	 *
	 * @param model
	 */
	private void showAgentDialog(AgentModel model) {
		// Only one agent dialog exists at a time: a call made while one is showing is ignored, and
		// a hidden one is replaced.
		if (agentDialog != null) {
			if (agentDialog.isShowing()) {
				return;
			} else {
				agentDialog.dismiss();
				agentDialog = null;
			}
		}
		AgentsPayDialog.AgentsPayDialogBuilder builder = new AgentsPayDialog.AgentsPayDialogBuilder(
				PayActivity.this);
		agentDialog = builder.setMessage(getString(R.string.not_recharge_online))
				.setAgentsName(model.agentalias).setContacts(model.linkMan)
				.setCellPhone(model.mobile).setLandlines(model.tel)
				.setCancelable(true)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						// Cancelling and pressing the cancel button both end with a fail result
						// and close the activity through onCouponClosed.
						payResult = buildFailResult();
						dismissAgentDialog();
						onCouponClosed();// 退出
					}
				}).setCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WmdaAgent.onViewClick(v);
						payResult = buildFailResult();
						dismissAgentDialog();
						onCouponClosed();// 退出
					}
				}).build();
		agentDialog.show();

		// 设置大小
		WindowManager.LayoutParams param = agentDialog.getWindow()
				.getAttributes();
		// The dialog is 80% of the screen width; for example, 1080 px gives 864 px.
		param.width = (int) (DisplayUtils.getScreenWidth(PayActivity.this) * 0.8);
		agentDialog.getWindow().setAttributes(param);

	}

	/**
	 * 支付宝支付
	 *
	 * @param model
	 */
	private void payWithAlipay(AlipaySignModel model) {
		if (model == null) {
			Toast.makeText(this, "支付订单错误", Toast.LENGTH_SHORT).show();
			return;
		}
		// Progress stays up until pay58ResultCallback dismisses it, because this activity is
		// registered as the result listener.
		showProgress("正在支付...");// 出现对话框
		Alipay pay = new Alipay(this);
		pay.setPayResultListener(this);// 添加监听
		pay.alipay(model);
	}

	/**
	 * 微信支付
	 *
	 * @param model
	 */
	private void payWithWeChat(WeChatSignModel model) {
		if (model == null) {
			Toast.makeText(this, "支付订单错误", Toast.LENGTH_SHORT).show();
			return;
		}

		// WeChat shows no progress; the request is sent only when the app is both installed and
		// reports pay support, and otherwise an alert explains which check failed.
		WeChatPay wxPay = new WeChatPay(this, model);
		if (wxPay.checkWXAppInstall()) {
			if (wxPay.checkPaySupported()) {
				wxPay.sendRequest();
			} else {
				showAlertDialog(this, getResources().getString(R.string.WXApp_not_supported_pay));
			}
		} else {
			showAlertDialog(this, getResources().getString(R.string.WXApp_not_install));
		}

	}

	/**
	 * 根据是否使用账户余额更新需支付金额和可用的支付方式
	 *
	 * @param useBalance
	 */
	private void applyBalance(boolean useBalance) {
		if (useBalance) {
			// Example: order 30 and balance 50 give -20, which clamps to 0, clears the channel and
			// disables every way; order 30 and balance 10 give 20, and cash is enabled only if
			// cashBalance is at least 20.
			orderMoney = MiscUtil.subtract2(orderMoney, accountBalance);//减去账户余额后需要支付的金额
			if (orderMoney <= 0) {
				//已经不需要使用任何方式进行支付
				orderMoney = 0;//此时金额为0
				channelId = null;//清空channelId
				payViewHolder.payWays.setSelectedWay(null);//清空所选方式,表示不再使用任何方式支付
				//设置其余的支付方式为不可用
				payViewHolder.payWays.setWaysEnabled(false, "wechat", "alipay", "cash");
			} else {
				payViewHolder.payWays.setSelectedWay(payViewHolder.payWays.getLastSelectedWay());//恢复之前的方式
				//设置微信和支付宝支付可用
				payViewHolder.payWays.setWaysEnabled(true, "wechat", "alipay");
				//设置cash支付是否可用
				if (cashBalance >= orderMoney) {
					//仍然可以余额支付
					payViewHolder.payWays.setWayEnabled("cash", true);
				} else {
					payViewHolder.payWays.setWayEnabled("cash", false);
				}
			}
			// The double is concatenated as-is, so 20 shows as "¥20.0".
			payViewHolder.needToPayView.setText(String.valueOf("¥" + orderMoney));
		} else {
			payViewHolder.payWays.setSelectedWay(payViewHolder.payWays.getLastSelectedWay());//恢复原先选择
			payViewHolder.payWays.setWaysEnabled(true, "wechat", "alipay");
			payViewHolder.payWays.refreshWayState(payViewHolder.payWays.getLastSelectedWay());//处理原先选择右侧状态
			// Unchecking restores the amount from the order's original parameter instead of adding
			// the balance back, so repeated toggling cannot drift.
			orderMoney = Double.parseDouble(order.getParameter("orderMoney"));//恢复为初始订单价格
			payViewHolder.needToPayView.setText(String.valueOf("¥" + orderMoney));
		}
	}

	/**
	 * 显示错误对话框
	 *
	 * @param message
	 */
	private void showErrorDialog(String message) {
		// Same single-instance rule as the agent dialog: a call made while one is showing is
		// ignored.
		if (messageDialog3 != null) {
			if (messageDialog3.isShowing()) {
				return;
			} else {
				messageDialog3.dismiss();
				messageDialog3 = null;
			}
		}
		RequestFailDialog.RequestFailDialogBuilder builder = new RequestFailDialog.RequestFailDialogBuilder(PayActivity.this);
		messageDialog3 = builder.setMessage(message).setEnterText(R.string.ok)
				.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WmdaAgent.onViewClick(v);
						payResult = buildFailResult();
						dismissErrorDialog();
						onCouponClosed();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						payResult = buildFailResult();
						dismissErrorDialog();
						onCouponClosed();
					}
				}).build();
		messageDialog3.show();
		// 拉长
		WindowManager.LayoutParams param = messageDialog3.getWindow().getAttributes();
		// The dialog is 69% of the screen width; for example, 1080 px gives 745 px after the int
		// cast.
		param.width = (int) (DisplayUtils.getScreenWidth(PayActivity.this) * 0.69);
		messageDialog3.getWindow().setAttributes(param);

	}


	/**
	 * 查询账户信息
	 */
	private void queryAccountInfo() {
		if (NetworkUtil.isNetworkConnected(this)) {
			showProgress(getResources().getString(R.string.pay58sdk_loading));
			ParamList params = new ParamList();
			params.addParam("merid", order.getParameter("merid"));
			// The order's buyAccountId is sent under the key "userid".
			params.addParam("userid", order.getParameter("buyAccountId"));
			PayRequestManager.getInstance().queryDetail("getinfo", requestTag, params, requestCallback);
		} else {
			showErrorDialog(getString(R.string.network_conn_unable));
		}
	}

	/**
	 * 创建支付订单
	 */
	private void createPayOrder() {
		if (NetworkUtil.isNetworkConnected(this)) {
			showProgress(getResources().getString(R.string.loading_create_pay_order));
			//除了原先标准传入内容外,处理余额的支付的传入等
			ParamList params = buildPayParams();
			WayToPayModel model = payViewHolder.payWays.getSelectedWay();//获取支付类型
			params.addParam("channelId", payViewHolder.getOrderId());
			if (payViewHolder.accountInformationAvailable) {
				// "1" means the balance is used and "2" means it is not; without account
				// information it is always "2". The value is also written into the order.
				order.setParameter("accountpay", payViewHolder.balanceCheckBox.isChecked() ? "1" : "2");
				params.addParam("accountpay", payViewHolder.balanceCheckBox.isChecked() ? "1" : "2");
			} else {
				order.setParameter("accountpay", "2");
				params.addParam("accountpay", "2");
			}
			if (model != null && TextUtils.equals(model.payId, "wechat")) {
				// Only WeChat requests carry the appid, which is encrypted with TripleDesCipher
				// first.
				params.addParam("appid", TripleDesCipher.encrypt3Des(order.getParameter("appid")));//对appid需要进行加密
			}
			PayRequestManager.getInstance().queryCharge("createpay", requestTag, params, requestCallback);
		} else {
			Toast.makeText(PayActivity.this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查询订单状态
	 */
	private void queryOrderStatus() {
		if (NetworkUtil.isNetworkConnected(this)) {
			showProgress(getResources().getString(R.string.loading_check_order_status));
			ParamList params = new ParamList();
			// Uses the payid that the "createpay" reply stored in the order.
			params.addParam("payid", order.getParameter("payid"));
			params.addParam("platfrom", order.getParameter("platfrom"));
			params.addParam("userid", order.getParameter("buyAccountId"));
			PayRequestManager.getInstance().queryBalance("getorder", requestTag, params, requestCallback);
		} else {
			Toast.makeText(PayActivity.this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 隐藏对话框
	 */
	private void dismissAgentDialog() {
		if (agentDialog != null) {
			agentDialog.dismiss();
			agentDialog = null;
		}
	}

	/**
	 * 隐藏对话框
	 */
	private void dismissErrorDialog() {
		if (messageDialog3 != null) {
			messageDialog3.dismiss();
			messageDialog3 = null;
		}
	}


	/**
	 * 创建返回错误的结构
	 *
	 * @return
	 */
	private PayResult buildFailResult() {
		PayResult result = new PayResult();
		result.result = -1;
		result.message = getString(R.string.dialog_pay_fail);
		return result;
	}

	/**
	 * 创建返回成功的结构
	 *
	 * @return
	 */
	private PayResult buildSuccessResult() {
		PayResult result = new PayResult();
		result.result = 0;
		result.message = getString(com.telnetor.sdk.R.string.dialog_pay_success);
		return result;
	}

	@Override
	public void onCouponClosed() {
		// Delivers whatever payResult holds at this point, then closes the screen.
		ResultManager.getIstance().resultCallback(payResult);
		finish();
	}

	/**
	 * 从intent读取订单并查询账户信息
	 */
	public void loadOrder() {
		Intent intent = getIntent();//获取intent
		// The order comes from the "order" serializable extra, and its "cookie" parameter is saved
		// as the user agent for later requests.
		order  = (Order) getIntent().getSerializableExtra("order");
		orderMoney  = Double.parseDouble(order.getParameter("orderMoney"));
		UserAgentHolder.setUserAgent(order.getParameter("cookie"));//保存UserAgent
		payViewHolder.handleIntent(intent);
		if (order != null ) {
			// 查询账户信息
			queryAccountInfo();
		} else {
			showErrorDialog(getString(R.string.order_error));
		}
	}

	/**
	 * 创建支付订单参数
	 *
	 * @return
	 */
	public ParamList buildPayParams() {
		ParamList params = new ParamList();
		params.addParam("sign", order.getParameter("sign"));
		params.addParam("merId", order.getParameter("merid"));
		params.addParam("payfrom", order.getParameter("payfrom"));
		params.addParam("endtime", order.getParameter("endtime"));
		params.addParam("orderId", order.getParameter("orderId"));
		params.addParam("platfrom", order.getParameter("platfrom"));
		params.addParam("starttime", order.getParameter("starttime"));
		params.addParam("notifyUrl", order.getParameter("notifyUrl"));
		params.addParam("orderMoney", order.getParameter("orderMoney"));
		params.addParam("productName", order.getParameter("productName"));
		params.addParam("productDesc", order.getParameter("productDesc"));
		params.addParam("buyAccountId", order.getParameter("buyAccountId"));
		params.addParam("validPayTime", order.getParameter("validPayTime"));
		params.addParam("extensionInfo", order.getParameter("extensionInfo"));
		// balancePaid is sent only when it is non-empty; every other key is copied even when its
		// value is empty.
		if (!TextUtils.isEmpty(order.getParameter("balancePaid"))) {
			params.addParam("balancePaid", order.getParameter("balancePaid"));
		}
		return params;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the account-balance checkbox drives the amount recalculation and the usage report.
		if (buttonView.getId() == R.id.chx_account_balance) {
			applyBalance(isChecked);
			//处理回调
			CallbackHelper.reportUseBalance(pageName,isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		int id = v.getId();
		// Both close buttons produce a fail result and exit; the pay button creates the order;
		// other ids do nothing.
		if (id != R.id.btn_pay_close && id != R.id.btn_pay_close2) {
			if (id == R.id.btn_to_pay) {
				//创建支付订单
				createPayOrder();
			}
		} else {
			//如果没有完成支付,点击x/叉则提示支付失败
			payResult = buildFailResult();
			onCouponClosed();
			CallbackHelper.reportBack(pageName);//回调
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page load is reported before super.onCreate runs.
		CallbackHelper.reportPageLoad(pageName);
		super.onCreate(savedInstanceState);
		//初始化payViewHolder
		payViewHolder = new PaymentView(this);
		//处理intent
		loadOrder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity finished for deliverError and drops the dispatcher reference.
		finished = true;
		requestCallback = null;
	}

	@Override
	public void pay58ResultCallback(PayResult payResult) {
		dismissProgress();//消除等待框
		int result = payResult.result;
		// Codes -1002, -1001 and -1 show the result message. Codes 0 and 9000 trigger a server
		// status check before success is declared. Any other code is only reported.
		switch (result) {
			case -1002:
			case -1001:
			case -1:
				showMessageDialog(PayActivity.this, payResult.message);
				break;

			case 0:
			case 9000:
				// 查询订单状态
				queryOrderStatus();
				break;

			default:
				break;
		}
		//上报支付结果
		channelId = payViewHolder.getOrderId();
		CallbackHelper.reportPayResult(channelId,pageName,result,payResult.originalMsg,NetworkUtil.getNetworkType(this));
	}

}
