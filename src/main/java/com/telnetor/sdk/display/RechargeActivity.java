/*
 * Runs a recharge screen. It checks the buyer's account, fetches a limit value for the typed
 * amount, creates a recharge order, and passes that order's signature to an Alipay or WeChat
 * payment. It then queries the order status and returns a PayResult. Each request in this file
 * goes through PayRequestManager with a string tag and the shared callback, whose deliverSuccess
 * and deliverError branch on that tag. The fields order and accountModel hold state across steps:
 * order comes from the intent and gains orderMoney and payid as the flow advances, and
 * accountModel is set by the account check and read by later requests.
 */
package com.telnetor.sdk.display;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telnetor.sdk.CallbackHelper;
import com.telnetor.sdk.R;
import com.telnetor.sdk.api.ResultManager;
import com.telnetor.sdk.request.PayRequestManager;
import com.telnetor.sdk.callback.ResponseDispatcher;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.display.pages.RechargePage;
import com.telnetor.sdk.order.AccountModel;
import com.telnetor.sdk.order.AgentModel;
import com.telnetor.sdk.order.AlipaySignModel;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.order.OrderModel;
import com.telnetor.sdk.order.WeChatSignModel;
import com.telnetor.sdk.pay.Alipay;
import com.telnetor.sdk.pay.WeChatPay;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.util.DisplayUtils;
import com.telnetor.sdk.util.NetworkUtil;
import com.telnetor.sdk.util.TripleDesCipher;
import com.telnetor.sdk.widget.AmountEdittext;
import com.telnetor.sdk.widget.dialog.AgentsPayDialog;
import com.telnetor.sdk.widget.dialog.RecLimitDialog;
import com.telnetor.sdk.widget.dialog.RequestFailDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.HashMap;

/**
 * initData registers this activity as the page's enter listener, so the amount field's enter key
 * is reported here.
 */
public class RechargeActivity extends PayBaseActivity implements AmountEdittext.OnKeyBoardEnterListener {
    /**
     * Created in onCreate before initData runs. All reads of the typed amount and the selected pay
     * way go through it.
     */
    private RechargePage rechargeViewHelper;
    /**
     * Read from the intent's "order" extra. submitRecharge and dismissMessageDialog write
     * orderMoney into it, and the create-order success branch writes payid, which
     * buildOrderStatusParams later sends.
     */
    private Order order;
    /**
     * Null until the account check answers. On success it takes the returned model, and on error
     * it is rebuilt from the order. isLimitedAccount and the bid-limit and recharge builders
     * dereference it.
     */
    private AccountModel accountModel;
    /**
     * The value onCouponClosed hands to ResultManager. Each close path in this file sets it first.
     */
    private PayResult payResult;
    private RecLimitDialog confirmDialog;
    private RequestFailDialog alertDialog2;
    /**
     * Each dialog field is kept so that a second show while one is visible does nothing. The
     * dismiss helpers null the field.
     */
    private AgentsPayDialog agentDialog;

    /**
     * Passed to every CallbackHelper report from this screen.
     */
    private String pageId = "58Pay_Page_Recharge_30";// 充值页


    /**
     * Shared by all four request tags. onDestroy sets finished and clears this field.
     */
    ResponseDispatcher callback = new ResponseDispatcher() {


        @Override
        public void deliverError(String requestTag, String errorStatus, String errorMsg, HashMap otherKeys) {
            dismissProgress();
            // Progress is hidden before this check. A reply that arrives after onDestroy stops
            // here because finished is true by then.
            if (finished) return;
            // Replaces an empty message with a resource string, so every dialog below has text to
            // show.
            if (TextUtils.isEmpty(errorMsg)) errorMsg = getString(R.string.request_error3);

            // A failed account check still needs accountModel. It is rebuilt from the order's
            // buyAccountId and accountType, so isLimitedAccount and buildBidLimitParams can read
            // it afterwards.
            if (TextUtils.equals("checkUserLine", requestTag)) {
                accountModel = new AccountModel();
                accountModel.userid = order.getParameter("buyAccountId");
                accountModel.account_type = order.getParameter("accountType");
                // Only statuses "60007" and "1" stop here with their own dialogs. Any other status
                // may first trigger the bid-limit request and then falls through to the shared
                // status chain below.
                if (TextUtils.equals(errorStatus, "60007")) {
                    showConfirmDialog(errorMsg);
                    return;
                } else if (TextUtils.equals(errorStatus, "1")) {
                    showRequestFailDialog(errorMsg);
                    return;
                }

                // 用户可以使用平台余额支付, 请求最大支付金额
                if (!isLimitedAccount() && !TextUtils.isEmpty(rechargeViewHelper.getAmountText())) {
                    requestBidLimit();
                }

            } else if (TextUtils.equals("checkappbidlimit", requestTag)) {
                // On a bid-limit failure, a non-limited account sees fixed failure text and the
                // refresh controls. The btn_refresh click in onClick hides them again and retries
                // requestBidLimit.
                rechargeViewHelper.hideLoading();
                if (!isLimitedAccount()) {
                    rechargeViewHelper.setPresenterText("获取失败");
                    rechargeViewHelper.setRefreshWarningVisibility(View.VISIBLE);
                    rechargeViewHelper.setRefreshVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals("createrecharge", requestTag)) {
                // Failures of order creation and of the status query are reported with code -1
                // before the dialog is chosen.
                CallbackHelper.reportCreateOrder(pageId, -1, errorMsg, NetworkUtil.getNetworkType(RechargeActivity.this));
            } else if (TextUtils.equals("getorder", requestTag)) {
                CallbackHelper.reportGetOrderResult(pageId, -1, errorMsg, NetworkUtil.getNetworkType(RechargeActivity.this));

            }

            // Every error not returned above reaches this chain. For example, status "1" on a tag
            // other than checkUserLine matches nothing here and ends in showMessageDialog.
            // "IOException" uses a fixed resource text instead of errorMsg.
            if (TextUtils.equals(errorStatus, "60007")) {
                showConfirmDialog(errorMsg);
            } else if (TextUtils.equals(errorStatus, "-1")) {
                showRequestFailDialog(errorMsg);
            } else if (TextUtils.equals(errorStatus, "IOException")) {
                showAlertDialog(RechargeActivity.this, getString(R.string.request_error1));
            } else if (TextUtils.equals(errorStatus, "UnknownHostException")) {
                showAlertDialog(RechargeActivity.this, errorMsg);
            } else if (TextUtils.equals(errorStatus, "MalformedURLException")) {
                showAlertDialog(RechargeActivity.this, errorMsg);
            } else if (TextUtils.equals(errorStatus, "SocketTimeoutException")) {
                showAlertDialog(RechargeActivity.this, errorMsg);
            } else if (TextUtils.equals(errorStatus, "ServiceErrorException")) {
                showAlertDialog(RechargeActivity.this, errorMsg);
            } else {
                showMessageDialog(RechargeActivity.this, errorMsg);
            }
        }


        @Override
        public void deliverSuccess(String requestTag, Object model, HashMap otherKeys) {
            dismissProgress();
            if (finished) return;
            // Collects the text for the report calls. It stays null where no branch sets it, such
            // as a create-order code other than "0" or "2".
            String message = null;
            if (TextUtils.equals("checkUserLine", requestTag)) {
                // Casts on the assumption that a successful account check always returns an
                // AccountModel.
                accountModel = (AccountModel) model;
                rechargeViewHelper.setAccountType(accountModel.account_type);
                // 校验完用户登录状态 如果非法用户或者可以使用分账余额 不请求bidlimit 否则请求bidlimit
                if (!isLimitedAccount() && !TextUtils.isEmpty(rechargeViewHelper.getAmountText())) {
                    requestBidLimit();
                }
            } else if (TextUtils.equals("checkappbidlimit", requestTag)) {
                rechargeViewHelper.hideLoading();

                // otherKeys must carry "key". When it is "0", the model is an AgentModel for the
                // agent dialog. Otherwise the model is a String shown as the presenter text.
                if (TextUtils.equals("0", (String)otherKeys.get("key"))) {

                    //弹agentdialog
                    showAgentDialog((AgentModel) model);
                } else {

                    if (!isLimitedAccount()) {
                        // Limited accounts skip this step, so their payment and presenter texts
                        // are left as they were.
                        rechargeViewHelper.setPaymentText(rechargeViewHelper.getAmountText());
                        rechargeViewHelper.setPresenterText((String) model);
                        rechargeViewHelper.setRefreshWarningVisibility(View.GONE);
                    }
                }
            } else if (TextUtils.equals("createrecharge", requestTag)) {
                // The code is later parsed with Integer.parseInt, so it must be a decimal integer
                // string. For example, "2" is reported as 2.
                String code = (String) otherKeys.get("code");

                if (TextUtils.equals("0", code)) {
                    message = "success";
                    // The selected pay id decides the model's class: "alipay" means
                    // AlipaySignModel and "wechat" means WeChatSignModel. Its payid is stored on
                    // the order for the later status query. Any other pay id starts no payment.
                    String payType = rechargeViewHelper.getSelectedWayPayId();


                    if (TextUtils.equals(payType, "alipay")) {
                        AlipaySignModel alipaySignModel = (AlipaySignModel) model;
                        order.setParameter("payid", alipaySignModel.payid);
                        startAlipay(alipaySignModel);
                    } else if (TextUtils.equals(payType, "wechat")) {
                        WeChatSignModel weChatSignModel = (WeChatSignModel) model;
                        order.setParameter("payid", weChatSignModel.payid);
                        startWeChatPay(weChatSignModel);
                    }
                } else if (TextUtils.equals("2", code)) {
                    //弹agentdialog
                    message = getString(R.string.not_recharge_online);
                    // Code "2" opens the agent dialog. Closing that dialog ends the screen with a
                    // fail result.
                    showAgentDialog((AgentModel) model);
                }
                CallbackHelper.reportCreateOrder(pageId, Integer.parseInt(code), message, NetworkUtil.getNetworkType(RechargeActivity.this));
            } else if (TextUtils.equals("getorder", requestTag)) {
                // Only status "success" builds a success result, and cashmoney is copied only when
                // it is non-empty. A null model or any other status builds a fail result and shows
                // the pending message. Every status reply is reported with code 0.
                if (model != null) {
                    OrderModel orderModel = (OrderModel) model;
                    if (TextUtils.equals("success", orderModel.status)) {
                        payResult = createSuccessResult();
                        if (!TextUtils.isEmpty(orderModel.cashmoney)) {
                            payResult.cashMoney = orderModel.cashmoney;
                        }
                        message = getString(R.string.dialog_recharge_success);
                        showCouponDialog(RechargeActivity.this, message);
                    } else {
                        payResult = createFailResult();
                        message = getString(R.string.dialog_pay_loading);
                        showCouponDialog(RechargeActivity.this, message);
                    }
                } else {
                    payResult = createFailResult();
                    message = getString(R.string.dialog_pay_loading);
                    showCouponDialog(RechargeActivity.this, message);
                }
                CallbackHelper.reportGetOrderResult(pageId, 0, message, NetworkUtil.getNetworkType(RechargeActivity.this));
            }
        }
    };

    /**
     * If a dialog is already visible, the call returns without changing it. A hidden leftover is
     * dismissed and replaced. Both cancelling and the cancel button set a fail result and close
     * the screen.
     */
    private void showAgentDialog(AgentModel model) {

        if (agentDialog != null) {
            if (agentDialog.isShowing()) {
                return;
            }else{
                agentDialog.dismiss();
                agentDialog=null;
            }
        }
        agentDialog = new AgentsPayDialog.AgentsPayDialogBuilder(RechargeActivity.this).setMessage(getString(R.string.not_recharge_online)).setAgentsName(model.agentalias).setContacts(model.linkMan).setCellPhone(model.mobile).setLandlines(model.tel).setCancelable(true).setOnCancelListener(new DialogInterface.
                OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                payResult = createFailResult();
                dismissAgentDialog();
                onCouponClosed();
            }
        }).setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                payResult = createFailResult();
                dismissAgentDialog();
                onCouponClosed();
            }
        }).build();
        agentDialog.show();
        WindowManager.LayoutParams params = agentDialog.getWindow().getAttributes();
        // The width is set on the window after show(), at 80 percent of the screen. For example,
        // 1080 px becomes 864 px.
        params.width=(int) (DisplayUtils.getScreenWidth(this)*0.8);
        agentDialog.getWindow().setAttributes(params);

    }

    /**
     * The progress view stays up until pay58ResultCallback dismisses it. This activity is the
     * listener that receives the Alipay result.
     */
    private void startAlipay(AlipaySignModel signModel) {
        showProgress(getString(R.string.pay58sdk_loading));
        Alipay alipay = new Alipay(this);
        alipay.setPayResultListener(this);
        alipay.alipay(signModel);
    }

    /**
     * No progress view is shown here. If WeChat is not installed, or installed without pay
     * support, an alert is shown and the screen stays open.
     */
    private void startWeChatPay(WeChatSignModel weChatSignModel) {
        WeChatPay weChatPay = new WeChatPay(this, weChatSignModel);
        if (weChatPay.checkWXAppInstall()) {
            if (weChatPay.checkPaySupported()) {
                weChatPay.sendRequest();
            } else {
                showAlertDialog(this, getString(R.string.WXApp_not_supported_pay));
            }
        } else {
            showAlertDialog(this, getString(R.string.WXApp_not_install));
        }
    }

    /**
     * Both the enter button and cancelling set a fail result and close the screen.
     */
    private void showConfirmDialog(String message) {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                return;
            }else{
                confirmDialog.dismiss();
                confirmDialog=null;
            }
        }
        confirmDialog = new RecLimitDialog.RecLimitDialogBuilder(RechargeActivity.this).setMessage(message).setEnterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                payResult = createFailResult();
                dismissConfirmDialog();
                onCouponClosed();
            }
        }).setOnCancelListener(new DialogInterface.
                OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                payResult = createFailResult();
                dismissConfirmDialog();
                onCouponClosed();
            }
        }).build();
        confirmDialog.show();
        WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
        // At 69 percent, a 1080 px screen gives 1080 × 0.69 = 745.2, which the int cast truncates
        // to 745 px.
        params.width=(int) (DisplayUtils.getScreenWidth(this)*0.69);
        confirmDialog.getWindow().setAttributes(params);
    }

    /**
     * Used for a request failure and for no network at start. Its button and cancelling both close
     * the screen with a fail result.
     */
    private void showRequestFailDialog(String message) {
        if (alertDialog2 != null) {
            if (alertDialog2.isShowing()) {
                return;
            }else{
                alertDialog2.dismiss();
                alertDialog2=null;
            }
        }
        alertDialog2 = new RequestFailDialog.RequestFailDialogBuilder(RechargeActivity.this).setMessage(message).setEnterText(R.string.ok).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                payResult = createFailResult();
                dismissAlertDialog2();
                onCouponClosed();
            }
        }).setOnCancelListener(new DialogInterface.
                OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                payResult = createFailResult();
                dismissAlertDialog2();
                onCouponClosed();
            }
        }).build();
        alertDialog2.show();
        WindowManager.LayoutParams params = alertDialog2.getWindow().getAttributes();
        params.width=(int) (DisplayUtils.getScreenWidth(this)*0.69);
        alertDialog2.getWindow().setAttributes(params);
    }

    private void initData() {
        Intent intent = getIntent();
        // The intent must carry a serializable "order", because buildAccountCheckParams reads it
        // on the next call.
        order = (Order) intent.getSerializableExtra("order");
        rechargeViewHelper.setEnterListener(this);
        rechargeViewHelper.applyIntent(intent);
        requestAccountCheck();
    }

    /**
     * Without a network connection, the screen shows a fail dialog whose only way out closes it.
     * The recharge flow cannot start offline.
     */
    private void requestAccountCheck() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getString(R.string.pay58sdk_loading));
            // The tag must match the "checkUserLine" branches in the callback, or the reply is not
            // handled.
            PayRequestManager.getInstance().checkUserLine("checkUserLine", title, buildAccountCheckParams(), callback);
        } else {
            showRequestFailDialog(getString(R.string.network_conn_unable));
        }
    }

    private ParamList buildAccountCheckParams() {
        ParamList paramList = new ParamList();
        paramList.addParam("merId", order.getParameter("merid"));
        paramList.addParam("userId", order.getParameter("buyAccountId"));
        paramList.addParam("accountType", order.getParameter("accountType"));
        return paramList;
    }

    /**
     * Without a network connection, only a toast is shown and the loading view is not started.
     * Requires accountModel to be set.
     */
    private void requestBidLimit() {
        if (NetworkUtil.isNetworkConnected(this)) {
            rechargeViewHelper.showLoading();
            PayRequestManager.getInstance().checkBidLimit("checkappbidlimit", title, buildBidLimitParams(), callback);
        } else {
            Toast.makeText(RechargeActivity.this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the order's current orderMoney, which submitRecharge and dismissMessageDialog
     * overwrite with the typed amount.
     */
    private ParamList buildBidLimitParams() {
        ParamList paramList = new ParamList();
        paramList.addParam("accountType", accountModel.account_type);
        paramList.addParam("merId", order.getParameter("merid"));
        paramList.addParam("userId", order.getParameter("buyAccountId"));
        paramList.addParam("orderMoney", order.getParameter("orderMoney"));
        return paramList;
    }

    private void requestCreateRecharge() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getString(R.string.loading_create_reacher_order));
            PayRequestManager.getInstance().createRecharge("createrecharge", title, buildRechargeParams(), callback);
        } else {
            Toast.makeText(RechargeActivity.this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * channelId comes from the pay way selected on the page. appid is added, 3DES-encrypted, only
     * when the pay id is "wechat".
     */
    private ParamList buildRechargeParams() {
        ParamList paramList = new ParamList();
        paramList.addParam("channelId", rechargeViewHelper.getSelectedWayId());
        paramList.addParam("accountType", accountModel.account_type);
        paramList.addParam("merId", order.getParameter("merid"));
        paramList.addParam("payfrom", order.getParameter("payfrom"));
        paramList.addParam("orderId", order.getParameter("orderId"));
        paramList.addParam("platfrom", order.getParameter("platfrom"));
        paramList.addParam("notifyUrl", order.getParameter("notifyUrl"));
        paramList.addParam("orderMoney", order.getParameter("orderMoney"));
        paramList.addParam("out_user", order.getParameter("buyAccountId"));
        paramList.addParam("productName", order.getParameter("productName"));
        paramList.addParam("productDesc", order.getParameter("productDesc"));
        paramList.addParam("extensionInfo", order.getParameter("extensionInfo"));
        if (TextUtils.equals(rechargeViewHelper.getSelectedWayPayId(), "wechat")) {
            paramList.addParam("appid", TripleDesCipher.encrypt3Des(order.getParameter("appid")));
        }
        return paramList;
    }

    /**
     * Called only after a payment reports result 0.
     */
    private void requestOrderStatus() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getString(R.string.loading_check_order_status));
            PayRequestManager.getInstance().queryOrder("getorder", title, buildOrderStatusParams(), callback);
        } else {
            Toast.makeText(RechargeActivity.this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * payid is the value the create-order success branch stored on the order.
     */
    private ParamList buildOrderStatusParams() {
        ParamList paramList = new ParamList();
        paramList.addParam("payid", order.getParameter("payid"));
        paramList.addParam("platfrom", order.getParameter("platfrom"));
        paramList.addParam("userid", order.getParameter("buyAccountId"));
        return paramList;
    }

    /**
     * Validates the typed amount before any order exists. For example, "0.5" is accepted,
     * "1000000.01" is over the limit, "0" or "-3" is an error, and "abc" throws and is caught as
     * an error. "NaN" fails both comparisons and lands in the error branch. upResult becomes 0
     * only when a request was started.
     */
    private void submitRecharge() {
        String money = rechargeViewHelper.getAmountText();
        int upResult = -1;
        String errorMsg ="";
        if (!TextUtils.isEmpty(money)) {
            try {
                double orderMoney = Double.parseDouble(money);
                if(orderMoney<=1000000.00&&orderMoney>0.00){
                    order.setParameter("orderMoney", money);
                    requestCreateRecharge();
                    upResult = 0;
                }else if(orderMoney>1000000.00){
                    errorMsg=getString(R.string.recharge_money_beyond);
                    showAlertDialog(this, errorMsg);
                }else{
                    errorMsg=getString(R.string.recharge_money_error);
                    showAlertDialog(this, errorMsg);
                }
            } catch (Exception e) {
                errorMsg = getString(R.string.recharge_money_error);
                showAlertDialog(this, errorMsg);
                upResult = -1;
            }
        } else {
            errorMsg = getString(R.string.recharge_money_null);
            showAlertDialog(this, errorMsg);
            upResult = -1;
        }
        // Runs on every path, so invalid input is reported too, with upResult -1 and the dialog
        // text.
        CallbackHelper.reportPayView(rechargeViewHelper.getSelectedWayId(), pageId, upResult, errorMsg, false, NetworkUtil.getNetworkType(this));
    }

    /**
     * Account types "0" and "1" count as limited and skip the bid-limit request. A null or any
     * other type is not limited. accountModel must already be set.
     */
    private boolean isLimitedAccount() {
        String accountType = accountModel.account_type;
        return TextUtils.equals("0", accountType) || TextUtils.equals("1", accountType);
    }

    /**
     * The fail result carries -1 and the success result carries 0, each with a resource message.
     */
    private PayResult createFailResult() {
        PayResult pay58Result = new PayResult();
        pay58Result.result = -1;
        pay58Result.message = getString(R.string.dialog_recharge_fail);
        return pay58Result;
    }

    private PayResult createSuccessResult() {
        PayResult pay58Result = new PayResult();
        pay58Result.result = 0;
        pay58Result.message = getString(R.string.dialog_recharge_success);
        return pay58Result;
    }

    private void dismissAgentDialog() {
        if (agentDialog != null) {
            agentDialog.dismiss();
            agentDialog = null;
        }
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private void dismissAlertDialog2() {
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
            alertDialog2 = null;
        }
    }

    @Override
    public void onCouponClosed() {
        // Hands whatever payResult holds to ResultManager, then finishes the activity.
        ResultManager.getIstance().resultCallback(payResult);
        finish();
    }

    @Override
    public void dismissMessageDialog() {
        // 正常用户情况下才触发bidlimit接口
        if (!isLimitedAccount()) {
            String request = rechargeViewHelper.getAmountText();
            if (!TextUtils.isEmpty(request)) {
                if (TextUtils.equals("0", request) || TextUtils.equals("0.", request) || TextUtils.equals("0.0", request) || TextUtils.equals("0.00", request)) {
                    order.setParameter("orderMoney", "0.00");
                    rechargeViewHelper.setPaymentText("0.00");
                    rechargeViewHelper.setPresenterText("0.00");
                } else {
                    order.setParameter("orderMoney", request);
                    requestBidLimit();
                    rechargeViewHelper.setPaymentText(request);
                }
            } else {
                rechargeViewHelper.setPaymentText("-");
                rechargeViewHelper.setPresenterText("-");
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * The close buttons report a back event and end with a fail result. The recharge button
     * validates and submits, the refresh button hides itself and retries the bid limit, and
     * tapping the amount field only reports a count.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_recharge_close || viewId == R.id.btn_recharge_close2) {
            CallbackHelper.reportBack(pageId);
            payResult = createFailResult();
            onCouponClosed();
        } else if (viewId == R.id.btn_to_recharge) {
            submitRecharge();
        } else if (viewId == R.id.btn_refresh) {
            rechargeViewHelper.setRefreshVisibility(View.GONE);
            requestBidLimit();
        } else if (viewId == R.id.edt_recharge_money) {
            CallbackHelper.reportCount(pageId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = RechargeActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        CallbackHelper.reportPageLoad(pageId);
        // The page must exist before initData, which calls its methods at once.
        rechargeViewHelper = new RechargePage(RechargeActivity.this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, the callback ignores late replies through the finished check.
        finished = true;
        callback = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 编辑状态下键盘消失
            if (rechargeViewHelper.isAmountValid()) {
                rechargeViewHelper.hideKeyboard();
                return true;
            }
            CallbackHelper.reportBack(pageId);
            payResult = createFailResult();
            onCouponClosed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the payment result from Alipay. -1002 shows a resource message, -1001 shows the
     * result's own message, 0 starts the order status query, and any other value does nothing
     * more. The result is reported in every case.
     */
    @Override
    public void pay58ResultCallback(PayResult result) {
        dismissProgress();
        switch (result.result) {
            case -1002:
                showMessageDialog(this, getString(R.string.pay58sdk_rec_cancel));
                break;
            case -1001:
                showMessageDialog(this, result.message);
                break;
            case 0:
                requestOrderStatus();
                break;
            default:
                break;
        }
        CallbackHelper.reportPayResult(rechargeViewHelper.getSelectedWayId(), pageId, result.result, result.originalMsg, NetworkUtil.getNetworkType(this));
    }

}
