/*
 * Runs a recharge screen: it reads an Order from the launching intent, lets a RechargeView collect
 * an amount and pay method, then drives a chain of network requests through one shared
 * ResponseDispatcher. Submitting validates the amount and writes it into the order as orderMoney.
 * It then either creates the recharge order directly or first runs a bid-limit check, whose answer
 * can lead to an agent dialog, a gift dialog or order creation. A successful create response
 * starts Alipay or WeChat payment, and a payment success then queries order status using the payid
 * stored on the order. Every exit path in this class sets payResult before onCouponClosed hands it
 * to ResultManager and finishes the activity.
 */
package com.telnetor.sdk.display.old;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telnetor.sdk.CallbackHelper;
import com.telnetor.sdk.R;
import com.telnetor.sdk.api.ResultManager;
import com.telnetor.sdk.request.PayRequestManager;
import com.telnetor.sdk.callback.ResponseDispatcher;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.display.PayBaseActivity;
import com.telnetor.sdk.display.old.payment.RechargeView;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.order.AgentModel;
import com.telnetor.sdk.order.AlipaySignModel;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.order.OrderModel;
import com.telnetor.sdk.order.WeChatSignModel;
import com.telnetor.sdk.pay.Alipay;
import com.telnetor.sdk.pay.WeChatPay;
import com.telnetor.sdk.util.DisplayUtils;
import com.telnetor.sdk.util.NetworkUtil;
import com.telnetor.sdk.util.TripleDesCipher;
import com.telnetor.sdk.widget.dialog.AgentsPayDialog;
import com.telnetor.sdk.widget.dialog.RecGiftDialog;
import com.telnetor.sdk.widget.dialog.RecLimitDialog;
import com.telnetor.sdk.widget.dialog.RequestFailDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.HashMap;

public class RechargeActivity extends PayBaseActivity
{
	/**
	 * Passed as the page tag on every CallbackHelper report sent from this screen.
	 */
	private String pageName = "58Pay_Page_Recharge";
	/**
	 * Outcome handed to ResultManager by onCouponClosed; it stays null until one of the
	 * assignments in this class runs.
	 */
	private PayResult payResult;

	/**
	 * Loaded from the intent extras; its parameters feed all three request builders, and
	 * orderMoney and payid are written back into it during the flow.
	 */
	private Order order;
	/**
	 * Holds the amount entry and pay-method choice; getAmount, getPayId and getOrderId are read at
	 * the moment a request is built or a response is handled.
	 */
	private RechargeView rechargeFlow;
	/**
	 * Each dialog field holds at most one instance: its show method returns early while the
	 * current one is showing, and its dismiss helper nulls the field so the next show builds a
	 * fresh dialog.
	 */
	private AgentsPayDialog agentDialog;
	private RecLimitDialog errorDialog;
	private RequestFailDialog confirmDialog;
	private RequestFailDialog limitDialog;
	private RecGiftDialog giftDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The title is assigned before super.onCreate so it is already set during base-class
		// setup; it is also the tag passed with every PayRequestManager call below.
		title = RechargeActivity.class.getSimpleName();
		super.onCreate(savedInstanceState);
		CallbackHelper.reportPageLoad(pageName);
		// 显示充值界面
		rechargeFlow = new RechargeView(this);
		// Must come after the RechargeView is built, since it passes the intent to rechargeFlow
		// and loads order, which every request builder dereferences.
		dismissMessageDialog();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Both dispatcher callbacks check finished and return early, so responses arriving after
		// destroy touch no dialogs.
		finished = true;
		requestCallback = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// With a valid amount entered, back only clears the amount and consumes the key; a
			// back press with no valid amount reports and closes with a fail result.
			if (rechargeFlow.isAmountValid())
			{
				rechargeFlow.resetAmount();
				return true;
			}
			CallbackHelper.reportBack(pageName);
			payResult = createFailResult();
			onCouponClosed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void pay58ResultCallback(PayResult result)
	{
		dismissProgress();
		// Codes other than 0, -1001 and -1002 show nothing, but they are still reported below.
		switch (result.result)
		{
		case 0:
			// 支付成功
			queryOrderStatus();
			break;
		case -1001:
			// 支付失败
			showMessageDialog(this, result.message);
			break;
		case -1002:
			// 支付取消
			showMessageDialog(this, getString(R.string.pay58sdk_rec_cancel));
			break;
		default:
			break;
		}
		// Runs for every result code, including those with no UI branch.
		CallbackHelper.reportPayResult(rechargeFlow.getOrderId(), pageName, result.result, result.originalMsg, NetworkUtil.getNetworkType(this));
	}

	@Override
	public void onClick(View v)
	{
		WmdaAgent.onViewClick(v);
		int id = v.getId();
		// Both close buttons take the same exit as the back key: report, fail result, deliver and
		// finish.
		if (id == R.id.btn_recharge_close || id == R.id.btn_recharge_close2)
		{
			CallbackHelper.reportBack(pageName);
			payResult = createFailResult();
			onCouponClosed();
		}
		else if (id == R.id.btn_to_recharge)
		{
			// 提交充值
			submitRecharge();
		}
		else if (id == R.id.edt_recharge_money)
		{
			// A tap on the amount field only sends a count report.
			CallbackHelper.reportCount(pageName);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
	}

	@Override
	public void onCouponClosed()
	{
		// 结果回调
		ResultManager.getIstance().resultCallback(payResult);
		finish();
	}

	/**
	 * Shared by all three requests; the action string sent with each request selects the branch
	 * here: checkappbidlimit, createrecharge or getorder.
	 */
	ResponseDispatcher requestCallback = new ResponseDispatcher()
	{

		@Override
		public void deliverSuccess(String action, Object obj, HashMap extend)
		{
			dismissProgress();
			// The progress is dismissed even when the activity is already finished, before this
			// early return.
			if (finished)
			{
				return;
			}
			if (TextUtils.equals("checkappbidlimit", action))
			{
				// The extend map's key entry picks the path: 0 shows agent info from obj, 1
				// creates the order, 2 treats obj as a gift amount string; any other value starts
				// no dialog and no request.
				String isEnabled = (String) extend.get("key");
				if (TextUtils.equals("0", isEnabled))
				{// 代理支付
					AgentModel model = (AgentModel) obj;
					showAgentDialog(model);
				}
				else if (TextUtils.equals("1", isEnabled))
				{// 正常充值
					requestCreateRecharge();
				}
				else if (TextUtils.equals("2", isEnabled))
				{// 赠送
					String rec = rechargeFlow.getAmount();
					try
					{
						String gift = (String) obj;
						// Example: a gift of "0.00" parses to 0 and goes straight to order
						// creation, while "5" shows the gift dialog with the entered amount and 5.
						double dTemp = Double.valueOf(gift).doubleValue();
						if (0d == dTemp)
						{
							requestCreateRecharge();
						}
						else
						{
							showGiftDialog(rec, gift);
						}
					}
					catch (Exception e)
					{
						// A non-numeric gift string is only logged, so no dialog or request
						// follows and the user stays on the screen.
						e.printStackTrace();
					}
				}

			}
			else if (TextUtils.equals("createrecharge", action))
			{
				String code = (String) extend.get("code");
				String err = null;
				if (TextUtils.equals("0", code))
				{// 申请成功
					err = "success";
					// The pay type is read from the view when the response arrives; values other
					// than alipay and wechat start no payment.
					String payType = rechargeFlow.getPayId();
					if (TextUtils.equals(payType, "alipay"))
					{// 支付宝支付
						AlipaySignModel alipay = (AlipaySignModel) obj;
						// The payid saved here is what buildOrderQueryParams sends later, so it is
						// stored before payment starts.
						order.setParameter("payid", alipay.payid);
						payWithAlipay(alipay);
					}
					else if (TextUtils.equals(payType, "wechat"))
					{// 微信支付
						WeChatSignModel weChatSign = (WeChatSignModel) obj;
						order.setParameter("payid", weChatSign.payid);
						payWithWeChat(weChatSign);
					}
				}
				else if (TextUtils.equals("2", code))
				{// 不能在线充值，显示代理信息
					err = getString(R.string.not_recharge_online);
					AgentModel model = (AgentModel) obj;
					showAgentDialog(model);
				}
				// 创建订单统计
				CallbackHelper.reportCreateOrder(pageName, Integer.parseInt(code), err, NetworkUtil.getNetworkType(RechargeActivity.this));
			}
			else if (TextUtils.equals("getorder", action))
			{
				String err = null;
				// A null body is handled like a non-success status: fail result and the pending
				// message.
				if (obj != null)
				{
					OrderModel status = (OrderModel) obj;
					if (TextUtils.equals("success", status.status))
					{// 充值成功
						err = getString(R.string.dialog_recharge_success);
						payResult = createSuccessResult();
						// 赠送金不为空
						if (!TextUtils.isEmpty(status.cashmoney))
						{
							payResult.cashMoney = status.cashmoney;
						}
						// payResult is set before the dialog appears, so any later onCouponClosed
						// delivers this outcome.
						showCouponDialog(RechargeActivity.this, err);
					}
					else
					{// 充值失败
						err = getString(R.string.dialog_pay_loading);
						payResult = createFailResult();
						showCouponDialog(RechargeActivity.this, err);
					}
				}
				else
				{
					err = getString(R.string.dialog_pay_loading);
					payResult = createFailResult();
					showCouponDialog(RechargeActivity.this, err);
				}
				// 获取结果统计
				CallbackHelper.reportGetOrderResult(pageName, 0, err, NetworkUtil.getNetworkType(RechargeActivity.this));
			}
		}

		@Override
		public void deliverError(String action, String code, String description, HashMap extend)
		{
			dismissProgress();
			if (finished)
			{
				return;
			}
			// An empty description falls back to a generic request error text so every dialog
			// below has a message.
			if (TextUtils.isEmpty(description))
			{
				description = getString(R.string.request_error3);
			}

			// The bid-limit branch differs from the others only in mapping 10002 to an alert and
			// falling back to the limit dialog; the other actions fall back to a message dialog.
			if (TextUtils.equals("checkappbidlimit", action))
			{
				if (TextUtils.equals(code, "60007"))
				{
					// The 60007 and -1 dialogs close the screen with a fail result on confirm or
					// cancel, unlike the alerts, which leave it open.
					showErrorDialog(description);
				}
				else if (TextUtils.equals(code, "-1"))
				{
					showConfirmDialog(description);
				}
				else if (TextUtils.equals(code, "10002"))
				{
					showAlertDialog(RechargeActivity.this, description);
				}
				else if (TextUtils.equals(code, "IOException"))
				{// 网络异常
					// The IOException case shows a fixed network message; the other exception
					// cases show the description.
					showAlertDialog(RechargeActivity.this, getString(R.string.request_error1));

				}
				else if (TextUtils.equals(code, "UnknownHostException"))
				{// 域名无法解析
					showAlertDialog(RechargeActivity.this, description);
				}
				else if (TextUtils.equals(code, "MalformedURLException"))
				{// 网络URL错误
					showAlertDialog(RechargeActivity.this, description);
				}
				else if (TextUtils.equals(code, "SocketTimeoutException"))
				{// 请求服务超时
					showAlertDialog(RechargeActivity.this, description);
				}
				else if (TextUtils.equals(code, "ServiceErrorException"))
				{// 请求服务异常
					showAlertDialog(RechargeActivity.this, description);
				}
				else
				{// 请求失败
					// The limit dialog lets the user continue to order creation even though the
					// check did not pass.
					showLimitDialog();
				}
			}
			else
			{
				if (TextUtils.equals("createrecharge", action))
				{// 创建订单统计
					// Statistics for the failed request are sent before any dialog is chosen.
					CallbackHelper.reportCreateOrder(pageName, -1, description, NetworkUtil.getNetworkType(RechargeActivity.this));
				}
				else if (TextUtils.equals("getorder", action))
				{ // 获取结果统计
					CallbackHelper.reportGetOrderResult(pageName, -1, description, NetworkUtil.getNetworkType(RechargeActivity.this));
				}

				if (TextUtils.equals(code, "60007"))
				{
					showErrorDialog(description);
				}
				else if (TextUtils.equals(code, "-1"))
				{
					showConfirmDialog(description);
				}
				else if (TextUtils.equals(code, "IOException"))
				{// 网络异常
					showAlertDialog(RechargeActivity.this, getString(R.string.request_error1));

				}
				else if (TextUtils.equals(code, "UnknownHostException"))
				{// 域名无法解析
					showAlertDialog(RechargeActivity.this, description);
				}
				else if (TextUtils.equals(code, "MalformedURLException"))
				{// 网络URL错误
					showAlertDialog(RechargeActivity.this, description);
				}
				else if (TextUtils.equals(code, "SocketTimeoutException"))
				{// 请求服务超时
					showAlertDialog(RechargeActivity.this, description);
				}
				else if (TextUtils.equals(code, "ServiceErrorException"))
				{// 请求服务异常
					showAlertDialog(RechargeActivity.this, description);
				}
				else
				{
					showMessageDialog(RechargeActivity.this, description);
				}
			}
		}
	};

	private void dismissMessageDialog()
	{
		Intent intent = getIntent();
		// Requires non-null extras holding a Serializable under order; otherwise onCreate fails
		// here.
		order = (Order) intent.getExtras().getSerializable("order");
		rechargeFlow.handleIntent(intent);
	}

	private void dismissAgentDialog()
	{
		if (agentDialog != null)
		{
			// Nulling the field lets showAgentDialog build a fresh dialog next time.
			agentDialog.dismiss();
			agentDialog = null;
		}
	}

	private void showAgentDialog(AgentModel model)
	{
		if (null != agentDialog)
		{
			// A showing dialog is kept and the new model ignored; a hidden leftover is dismissed
			// and replaced.
			if (agentDialog.isShowing())
			{
				return;
			}
			agentDialog.dismiss();
			agentDialog = null;
		}
		// The message text is fixed; only the alias, contact, mobile and landline come from the
		// model.
		agentDialog = new AgentsPayDialog.AgentsPayDialogBuilder(this).setMessage(getString(R.string.not_recharge_online)).setAgentsName(model.agentalias).setContacts(model.linkMan).setCellPhone(model.mobile).setLandlines(model.tel)
				.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						// Cancelling or pressing the cancel button both close the screen with a
						// fail result.
						payResult = createFailResult();
						dismissAgentDialog();
						onCouponClosed();
					}
				}).setCancelClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						WmdaAgent.onViewClick(v);
						payResult = createFailResult();
						dismissAgentDialog();
						onCouponClosed();
					}
				}).build();
		// Width is adjusted after show; e.g. a 1080-pixel screen width gives 1080 × 0.80 = 864.
		agentDialog.show();
		// 设置宽度为屏宽的80%
		Window w = agentDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = (int) (com.telnetor.sdk.util.DisplayUtils.getScreenWidth(this) * 0.80);
		w.setAttributes(lp);
	}

	private void checkBidLimit()
	{
		if (NetworkUtil.isNetworkConnected(this))
		{
			showProgress(getString(R.string.pay58sdk_loading));
			// The response reaches requestCallback under action checkappbidlimit, tagged with this
			// activity's title.
			PayRequestManager.getInstance().queryAgentInfo("checkappbidlimit", title, buildBidLimitParams(), requestCallback);
		}
		else
		{
			// Offline, only a toast is shown with no progress and no request, so the user can
			// submit again.
			Toast.makeText(this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
		}
	}

	private ParamList buildBidLimitParams()
	{
		ParamList params = new ParamList();
		params.addParam("merId", order.getParameter("merid"));
		params.addParam("userId", order.getParameter("buyAccountId"));
		// Uses the orderMoney that submitRecharge stored just before, so the check covers the
		// entered amount.
		params.addParam("orderMoney", order.getParameter("orderMoney"));
		params.addParam("accountType", order.getParameter("accountType"));
		return params;
	}

	private void showErrorDialog(String message)
	{
		if (null != errorDialog)
		{
			if (errorDialog.isShowing())
			{
				return;
			}
			errorDialog.dismiss();
			errorDialog = null;
		}

		// Confirming or cancelling the error dialog ends the screen with a fail result.
		errorDialog = new RecLimitDialog.RecLimitDialogBuilder(this).setMessage(message).setEnterClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				WmdaAgent.onViewClick(v);
				payResult = createFailResult();
				dismissErrorDialog();
				onCouponClosed();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				payResult = createFailResult();
				dismissErrorDialog();
				onCouponClosed();
			}
		}).build();
		errorDialog.show();
	}

	private void dismissErrorDialog()
	{
		if (null != errorDialog)
		{
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	private void showGiftDialog(String recMoney, String recGift)
	{
		if (null != giftDialog)
		{
			if (giftDialog.isShowing())
			{
				return;
			}
			giftDialog.dismiss();
			giftDialog = null;
		}

		giftDialog = new RecGiftDialog.RecGiftDialogBuilder(this).setRecMoney(recMoney).setRecGift(recGift).setClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WmdaAgent.onViewClick(v);
				int id = v.getId();
				dismissGiftDialog();
				// Only the continue button creates the order; any other button or a cancel just
				// closes the dialog and leaves the user on the screen.
				if (R.id.btn_rec_gift_continue == id)
				{// 继续充值
					requestCreateRecharge();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				dismissGiftDialog();
			}
		}).build();
		giftDialog.show();
	}

	private void dismissGiftDialog()
	{
		if (null != giftDialog)
		{
			giftDialog.dismiss();
			giftDialog = null;
		}
	}

	private void requestCreateRecharge()
	{
		if (NetworkUtil.isNetworkConnected(this))
		{
			showProgress(getString(R.string.loading_create_reacher_order));
			// The response reaches requestCallback under action createrecharge.
			PayRequestManager.getInstance().queryPayChannel("createrecharge", title, buildRechargeParams(), requestCallback);
		}
		else
		{
			Toast.makeText(this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
		}
	}

	private ParamList buildRechargeParams()
	{
		ParamList params = new ParamList();
		// channelId comes from the view's getOrderId, while orderId comes from the order
		// parameters.
		params.addParam("channelId", rechargeFlow.getOrderId());
		params.addParam("merId", order.getParameter("merid"));
		params.addParam("payfrom", order.getParameter("payfrom"));
		params.addParam("orderId", order.getParameter("orderId"));
		params.addParam("platfrom", order.getParameter("platfrom"));
		params.addParam("notifyUrl", order.getParameter("notifyUrl"));
		params.addParam("orderMoney", order.getParameter("orderMoney"));
		// The request's transType and out_user are filled from accountType and buyAccountId.
		params.addParam("transType", order.getParameter("accountType"));
		params.addParam("out_user", order.getParameter("buyAccountId"));
		params.addParam("productName", order.getParameter("productName"));
		params.addParam("productDesc", order.getParameter("productDesc"));
		params.addParam("extensionInfo", order.getParameter("extensionInfo"));

		String payType = rechargeFlow.getPayId();
		if (TextUtils.equals(payType, "wechat"))
		{// 微信支付
			// appid is 3DES-encrypted and added only for WeChat; other pay types omit it.
			params.addParam("appid", TripleDesCipher.encrypt3Des(order.getParameter("appid")));
		}
		return params;
	}

	private void queryOrderStatus()
	{
		if (NetworkUtil.isNetworkConnected(this))
		{
			showProgress(getString(R.string.loading_check_order_status));
			PayRequestManager.getInstance().queryOrder("getorder", title, buildOrderQueryParams(), requestCallback);
		}
		else
		{
			Toast.makeText(this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
		}
	}

	private ParamList buildOrderQueryParams()
	{
		ParamList params = new ParamList();
		// payid is present only after a successful createrecharge response stored it.
		params.addParam("payid", order.getParameter("payid"));
		params.addParam("platfrom", order.getParameter("platfrom"));
		params.addParam("userid", order.getParameter("buyAccountId"));
		return params;
	}

	private void payWithAlipay(AlipaySignModel alipay)
	{
		// 创建Alipay对象
		showProgress(getString(R.string.pay58sdk_loading));
		Alipay pay = new Alipay(this);
		pay.setPayResultListener(this);
		pay.alipay(alipay);
	}

	private void payWithWeChat(WeChatSignModel model)
	{
		// 创建WeChatPay对象
		WeChatPay wechat = new WeChatPay(this, model);
		// Install is checked before API support; either failure shows an alert and leaves the
		// screen open.
		if (wechat.checkWXAppInstall())
		{// 微信安装
			if (wechat.checkPaySupported())
			{// 支持微信支付
				wechat.sendRequest();
			}
			else
			{// 不支持微信支付
				showAlertDialog(this, getString(R.string.WXApp_not_supported_pay));
			}
		}
		else
		{// 微信未安装
			showAlertDialog(this, getString(R.string.WXApp_not_install));
		}
	}

	private void showLimitDialog()
	{
		if (null != limitDialog)
		{
			if (limitDialog.isShowing())
			{
				return;
			}
			limitDialog.dismiss();
			limitDialog = null;
		}
		// 构建对话框
		limitDialog = new RequestFailDialog.RequestFailDialogBuilder(this).setEnterText(R.string.continue1).setCancelText(R.string.retry).setGravity(Gravity.START).setMessageResource(R.string.check_limit_err).setClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WmdaAgent.onViewClick(v);
				int id = v.getId();
				dismissLimitDialog();
				// Only the enter button, labelled continue, goes on to order creation; the retry
				// button and a cancel just dismiss, and the user must submit again.
				if (R.id.btn_simple_enter == id)
				{
					requestCreateRecharge();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				dismissLimitDialog();
			}
		}).build();
		limitDialog.show();

		// 设置宽度为屏宽的80%
		Window w = limitDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Example: a 720-pixel screen width gives 720 × 0.80 = 576.
		lp.width = (int) (DisplayUtils.getScreenWidth(this) * 0.80);
		w.setAttributes(lp);
	}

	private void dismissLimitDialog()
	{
		if (null != limitDialog)
		{
			limitDialog.dismiss();
			limitDialog = null;
		}
	}

	private void showConfirmDialog(String message)
	{
		if (null != confirmDialog)
		{
			if (confirmDialog.isShowing())
			{
				return;
			}
			confirmDialog.dismiss();
			confirmDialog = null;
		}

		confirmDialog = new RequestFailDialog.RequestFailDialogBuilder(this).setMessage(message).setEnterText(R.string.ok).setClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				WmdaAgent.onViewClick(v);
				// OK and cancel both close the screen with a fail result.
				payResult = createFailResult();
				dismissConfirmDialog();
				onCouponClosed();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				payResult = createFailResult();
				dismissConfirmDialog();
				onCouponClosed();
			}
		}).build();
		confirmDialog.show();
		// 设置宽度为屏宽的69%
		Window w = confirmDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Example: a 1000-pixel screen width gives 1000 × 0.69 = 690.
		lp.width = (int) (DisplayUtils.getScreenWidth(this) * 0.69);
		w.setAttributes(lp);
	}

	private void dismissConfirmDialog()
	{
		if (null != confirmDialog)
		{
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	private PayResult createFailResult()
	{
		PayResult result = new PayResult();
		// -1 is the fail code delivered to ResultManager; createSuccessResult uses 0.
		result.result = -1;
		result.message = getString(R.string.dialog_recharge_fail);
		return result;
	}

	private PayResult createSuccessResult()
	{
		PayResult result = new PayResult();
		result.result = 0;
		result.message = getString(R.string.dialog_recharge_success);
		return result;
	}

	/**
	 * 提交充值
	 */
	private void submitRecharge()
	{
		String rec = rechargeFlow.getAmount();
		String err = "";
		// code stays -1 unless the amount passes the range check; both code and err go into
		// reportPayView.
		int code = -1;
		// 非空判断
		if (!TextUtils.isEmpty(rec))
		{
			try
			{
				// 判断输入的金额是否有效，最大不超过 1000000，必须为大于零
				double dTemp = Double.parseDouble(rec);
				if (dTemp <= 1000000 && dTemp > 0)
				{
					// Stored before either request so both builders send the entered amount.
					order.setParameter("orderMoney", rec);
					String accountType = order.getParameter("accountType");
					// accountType 0 or 1 skips the bid-limit check; any other value, null
					// included, checks first.
					if (TextUtils.equals(accountType, "0") || TextUtils.equals(accountType, "1"))
					{// 直接创建充值订单
						requestCreateRecharge();
					}
					else
					{// 先校验投标限额
						checkBidLimit();
					}
					// Reported as 0 once a request was attempted, even if it stopped early for
					// lack of network.
					code = 0;
				}
				else if (dTemp > 1000000)
				{
					err = getString(R.string.recharge_money_beyond);
					showAlertDialog(this, err);
				}
				else
				{
					err = getString(R.string.recharge_money_error);
					showAlertDialog(this, err);
				}
			}
			catch (Exception e)
			{
				err = getString(R.string.recharge_money_error);
				showAlertDialog(this, err);
				code = -1;
			}
		}
		else
		{
			err = getString(R.string.recharge_money_null);
			showAlertDialog(this, err);
			code = -1;
		}
		// Runs for every submit, valid or not, with the error text that was shown.
		CallbackHelper.reportPayView(rechargeFlow.getOrderId(), pageName, code, err, false, NetworkUtil.getNetworkType(this));
	}
}
