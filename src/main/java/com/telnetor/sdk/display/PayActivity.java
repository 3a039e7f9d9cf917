/*
 * Runs a checkout screen for an Order passed in the launching Intent. It loads merchant and
 * account details and lets the user apply an account balance. It then asks the server to create a
 * payment and either hands the signed result to Alipay or WeChat or treats it as a direct result,
 * and finally queries the order status. Every network reply comes back through one
 * ResponseDispatcher and is routed by its request key: getinfo, getaccount, createpay or getorder.
 * The order, the amount due, both balances and the pending payResult are fields shared across
 * these steps, and each exit sets payResult before onCouponClosed delivers it.
 */
package com.telnetor.sdk.display;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.telnetor.sdk.CallbackHelper;
import com.telnetor.sdk.R;
import com.telnetor.sdk.api.ResultManager;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.display.pages.PaymentPage;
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

/**
 * Payment page activity. PayBaseActivity supplies the progress and alert dialogs and the finished
 * flag that the response handlers check before touching views.
 */
public class PayActivity extends PayBaseActivity {

    /**
     * Simple class name, passed as the tag argument of every PayRequestManager call made here.
     */
    private String tag = PayActivity.class.getSimpleName();
    /**
     * Outcome handed to ResultManager in onCouponClosed. It stays null until a success or failure
     * result is built, so each path that ends the flow assigns it first.
     */
    private PayResult payResult = null;

    //页面视图
    private PaymentPage payView;

    //订单的相关基础信息，余额，价格等等
    protected Order order = null;
    /**
     * Amount still to pay. It starts at the order's orderMoney and drops by accountBalance while
     * the balance box is checked.
     */
    protected double orderAmount = 0;
    /**
     * Cleared when the balance covers the whole order, and set from the selected way after each
     * payment result so it can be reported.
     */
    protected String channelId = null;
    /**
     * Balance of the account returned by getinfo. Zero hides the balance checkbox.
     */
    protected double accountBalance = 0;

    //专款账户余额，用以判断现金支付方式的可用性。
    protected double cashBalance = 0;

    /**
     * At most one error dialog of this kind exists, because showMessageDialog returns early while
     * it is showing.
     */
    private RequestFailDialog messageDialog2;
    private int resultCode = -1;

    //埋点使用的页面名
    private String pageName = "58Pay_Page_Payment";

    /**
     * 响应处理器，该响应处理器有着得到不同订单信息，账户信息以及在支付参数形成后调起支付的作用
     */
    private ResponseDispatcher responseCallback = new ResponseDispatcher() {

        // Dispatches on requestKey. Each branch casts responseObject to the model that belongs to
        // that request, so the key and the PayRequestManager method it was sent with must stay
        // paired.
        @Override
        public void deliverSuccess(String requestKey, Object responseObject, HashMap extras) {

            dismissProgress();
            // A reply can arrive after onDestroy, and this flag keeps it away from the views of a
            // finished activity.
            if (finished) {
                return;
            }

            if (TextUtils.equals(requestKey, "getinfo")) {
                GetInfoModel infoModel = (GetInfoModel) responseObject;
                AccountModel accountModel = infoModel.accountinfo;
                GetInfoModel.Info sellInfo = infoModel.info;
                //首先处理订单信息
                if (sellInfo != null) {
                    // Shows the merchant name in brackets, e.g. "[Shop]".
                    payView.orderTitleText.setText("" + "[" + sellInfo.mer_name + "]");
                }

                //随后处理账户信息
                if (accountModel != null) {
                    // The balance UI is filled only when the page shows account info. parseDouble
                    // throws if money is not numeric.
                    if (payView.accountInfoAvailable) {
                        accountBalance = Double.parseDouble(accountModel.money);
                        // A zero balance hides the checkbox and restores the full orderMoney
                        // through updatePayAmount(false).
                        if (accountBalance == 0) {
                            payView.balanceCheckBox.setVisibility(View.GONE);
                            updatePayAmount(false);
                        } else {
                            payView.balanceCheckBox.setVisibility(View.VISIBLE);
                        }

                        payView.generalizeMoney.setText(accountModel.account_name + "：");
                        payView.balanceText.setText(accountModel.money);
                    }
                    // Account types 0, 1 and 5 hide generalizeMoneyText, and any other type shows
                    // it.
                    if (TextUtils.equals(accountModel.account_type, "0") || TextUtils.equals(accountModel.account_type, "1") || TextUtils.equals(accountModel.account_type, "5")) {
                        payView.generalizeMoneyText.setVisibility(View.INVISIBLE);
                    } else {
                        payView.generalizeMoneyText.setVisibility(View.VISIBLE);
                    }
                    // For type 0 the cash way is switched off in payEnableMap, and the balance box
                    // is pre-checked only when there is a non-zero balance to spend.
                    if (TextUtils.equals(accountModel.account_type, "0")) {
                        payView.payEnableMap.put("cash", false);
                        payView.applyPayEnable(payView.payEnableMap);
                        if (accountBalance == 0) {
                            payView.balanceCheckBox.setChecked(false);
                        } else {
                            payView.balanceCheckBox.setChecked(true);
                        }

                    } else {
                        // Other types load a second account that backs the cash way. Type 1
                        // queries account type 0, and every other type queries type 1. The
                        // getaccount reply then sets cashBalance.
                        if (TextUtils.equals(accountModel.account_type, "1")) {
                            queryAccount("0");
                            payView.waysController.setWayLabel("交易宝");
                        } else {
                            queryAccount("1");
                            payView.waysController.setWayLabel("58现金");
                        }
                        payView.applyPayEnable(payView.payEnableMap);
                    }
                }
            } else if (TextUtils.equals(requestKey, "createpay")) {
                // A createpay reply without extras is ignored. Code 0 means the payment was
                // created, code 2 opens the agent dialog, and other codes do nothing here.
                if (extras != null) {
                    Object obj = extras.get("code");
                    String code = (String) obj;
                    if (TextUtils.equals("0", code)) {
                        // The model class depends on the way selected now, so the selection must
                        // not change between createPayOrder and this reply. The returned payid is
                        // stored on the order because checkOrderStatus sends it later.
                        String payid = payView.getSelectedWayPayId();
                        if (TextUtils.equals(payid, "alipay")) {
                            AlipaySignModel model = (AlipaySignModel) responseObject;
                            order.setParameter("payid", model.payid);
                            startAlipay(model);
                        } else if (TextUtils.equals(payid, "wechat")) {
                            WeChatSignModel model = (WeChatSignModel) responseObject;
                            order.setParameter("payid", model.payid);
                            startWeChatPay(model);
                        } else {
                            // Any other way receives a PayResult directly and goes straight to
                            // pay58ResultCallback, with no third-party app involved.
                            PayResult result = (PayResult) responseObject;
                            order.setParameter("payid", result.payid);
                            pay58ResultCallback(result);
                        }
                    } else if (TextUtils.equals("2", code)) {
                        AgentModel model = (AgentModel) responseObject;
                        showAgentDialog(model);
                    }
                }
            } else if (TextUtils.equals(requestKey, "getaccount")) {
                // getaccount reply. Its balance decides whether the cash way can cover the amount
                // due.
                AccountModel model = (AccountModel) responseObject;
                payView.waysController.setBalance(model.money);
                cashBalance = Double.parseDouble(model.money);

                // If the main balance is usable and non-zero, the box is checked to apply it.
                // Otherwise the full amount is recomputed, which re-evaluates the cash way against
                // the new cashBalance.
                if (payView.accountInfoAvailable) {
                    if (accountBalance != 0) {
                        payView.balanceCheckBox.setChecked(true);
                    } else {
                        updatePayAmount(false);
                    }
                } else {
                    updatePayAmount(false);
                }

            } else if (TextUtils.equals(requestKey, "getorder")) {

                // getorder reply. Only the status "success" builds a success result. A null model
                // or any other status builds a failure and shows the dialog_pay_loading text.
                // payResult is set before the dialog, so whatever closes it later reports this
                // result.
                OrderModel orderModel = (OrderModel) responseObject;
                if (orderModel == null) {
                    payResult = buildFailResult();
                    showCouponDialog(PayActivity.this, getString(R.string.dialog_pay_loading));
                } else if (TextUtils.equals(orderModel.status, "success")) {
                    payResult = buildSuccessResult();
                    // cashmoney is copied only when it is non-empty.
                    if (!TextUtils.isEmpty(orderModel.cashmoney)) {
                        payResult.cashMoney = orderModel.cashmoney;
                    }
                    showCouponDialog(PayActivity.this, getString(R.string.dialog_pay_success));
                } else {
                    payResult = buildFailResult();
                    showCouponDialog(PayActivity.this, getString(R.string.dialog_pay_loading));
                }
            }
        }

        // Builds one message for every key and only then branches on requestKey.
        @Override
        public void deliverError(String requestKey, String code, String message, HashMap map) {
            dismissProgress();
            if (finished) {
                return;
            }
            String showMessage;

            // An empty or literal "null" message falls back to the request_fail text with the code
            // appended. Otherwise the server message is shown with the code on a new line.
            if (TextUtils.isEmpty(message) || TextUtils.equals(message, "null")) {
                showMessage = getResources().getString(R.string.request_fail) + code;
            } else {
                showMessage = message + "\n错误码：" + code;
            }

            // A getinfo failure uses showMessageDialog, whose buttons end the activity with a
            // failure result. The other keys use a plain alert and leave the page open.
            if (TextUtils.equals(requestKey, "getinfo")) {
                payView.applyPayEnable(payView.payEnableMap);
                showMessageDialog(showMessage);
            } else if (TextUtils.equals(requestKey, "createpay")) {
                showAlertDialog(PayActivity.this, showMessage);
            } else if (TextUtils.equals(requestKey, "getorder")) {
                showAlertDialog(PayActivity.this, showMessage);
                // Only getorder failures are reported, with result -1 and the current network
                // type.
                CallbackHelper.reportGetOrderResult(pageName, -1, showMessage, NetworkUtil.getNetworkType(PayActivity.this));
            } else if (TextUtils.equals(requestKey, "getaccount")) {
                showAlertDialog(PayActivity.this, showMessage);
            }
        }
    };
    /**
     * Agent dialog shown when createpay answers with code 2. It is null whenever no dialog is
     * live.
     */
    private AgentsPayDialog agentDialog = null;

    /**
     * 显示代理商支付弹窗
     * */
    private void showAgentDialog(AgentModel model) {
        // Returns while a dialog is already visible, so repeated code-2 replies don't stack
        // dialogs. A hidden leftover is dismissed and rebuilt with the new model.
        if (agentDialog != null) {
            if (agentDialog.isShowing()) {
                return;
            }
            agentDialog.dismiss();
            agentDialog = null;
        }
        // The back key and the cancel button both record a failure, drop the dialog and close the
        // activity through onCouponClosed.
        agentDialog = new AgentsPayDialog
                .AgentsPayDialogBuilder(PayActivity.this)
                .setMessage(getString(R.string.not_recharge_online))
                .setAgentsName(model.agentalias)
                .setContacts(model.linkMan)
                .setCellPhone(model.mobile)
                .setLandlines(model.tel)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        PayActivity.this.payResult = buildFailResult();
                        dismissAgentDialog();
                        onCouponClosed();
                    }
                })
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        PayActivity.this.payResult = buildFailResult();
                        dismissAgentDialog();
                        onCouponClosed();
                    }
                })
                .build();
        agentDialog.show();

        // Resized after show() to 80% of the screen width, e.g. 1080 px gives 864 px.
        Window window = agentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (DisplayUtils.getScreenWidth(this) * 0.8);
        agentDialog.getWindow().setAttributes(lp);
    }

    /**
     * A null model only shows a toast and leaves the page open. Otherwise a progress dialog covers
     * the handoff, and this activity is registered as the Alipay result listener.
     */
    private void startAlipay(AlipaySignModel model) {
        if (model == null) {
            Toast.makeText(
                    PayActivity.this, "支付订单错误", Toast.LENGTH_SHORT)
                    .show();
        } else {
            showProgress("正在支付...");
            Alipay alipay = new Alipay(PayActivity.this);
            alipay.setPayResultListener(PayActivity.this);
            alipay.alipay(model);
        }
    }

    /**
     * WeChat is launched only if the app is installed and supports payment, and each failed check
     * shows its own alert. No progress dialog is shown here, unlike the Alipay path.
     */
    private void startWeChatPay(WeChatSignModel model) {
        if (model == null) {
            Toast.makeText(
                    PayActivity.this, "支付订单错误", Toast.LENGTH_SHORT)
                    .show();
        } else {
            WeChatPay weChatPay = new WeChatPay(PayActivity.this, model);

            if (weChatPay.checkWXAppInstall()) {
                if (weChatPay.checkPaySupported()) {
                    weChatPay.sendRequest();
                } else {
                    showAlertDialog(PayActivity.this, getResources().getString(R.string.WXApp_not_supported_pay));
                }
            } else {
                showAlertDialog(PayActivity.this, getResources().getString(R.string.WXApp_not_install));
            }
        }
    }

    /**
     * With useBalance, accountBalance is subtracted from the current orderAmount, so this expects
     * orderAmount to hold the full orderMoney. Without it, the full orderMoney is restored.
     * Example: orderMoney 30 and balance 10 leave 20 due, and the cash way is enabled if
     * cashBalance is 25 but disabled if it is 15. A balance of 50 gives -20, which is clamped to
     * 0, and every way is deselected and disabled.
     */
    private void updatePayAmount(boolean useBalance) {
        if (useBalance) {
            orderAmount = MiscUtil.subtract2(orderAmount, accountBalance);

            if (orderAmount <= 0) {
                orderAmount = 0;
                channelId = null;
                payView.waysController.setSelectedWay(null);//直接去掉所有Selected
                payView.waysController.setWaysEnabled(false, "wechat", "alipay", "cash");
            } else {
                // Reselects the last chosen way, since an earlier full-balance cover may have
                // cleared the selection.
                payView.waysController.setSelectedWay(payView.waysController.getLastSelectedWay());
                payView.waysController.setWaysEnabled(true, "wechat", "alipay");
                if (cashBalance >= orderAmount) {
                    payView.waysController.setWayEnabled("cash", true);
                } else {
                    payView.waysController.setWayEnabled("cash", false);
                }
            }
            payView.needToPayText.setText("¥" + String.valueOf(orderAmount));// 实付多少钱
        } else {
            // Unchecking restores the selection and re-enables the online ways before the cash way
            // is judged against the full amount.
            payView.waysController.setSelectedWay(payView.waysController.getLastSelectedWay());
            payView.waysController.setWaysEnabled(true, "wechat", "alipay");
            payView.waysController.refreshWayState(payView.waysController.getLastSelectedWay());

            // Throws if orderMoney is null or not a number.
            orderAmount = Double.parseDouble(order.getParameter("orderMoney"));

            payView.needToPayText.setText("¥" + String.valueOf(orderAmount));// 实付多少钱
            if (cashBalance >= orderAmount) {
                payView.waysController.setWayEnabled("cash", true);
            } else {
                payView.waysController.setWayEnabled("cash", false);
                // If cash was the last choice but can no longer cover the amount, the way state
                // falls back to the default way.
                if (TextUtils.equals(payView.waysController.getLastSelectedWay(), "cash")) {
                    payView.waysController.refreshWayState(payView.waysController.getDefaultWay());
                }
            }
        }
    }

    /**
     * 查询指定类型账户的余额
     *
     * @param accountType 账户类型
     */
    private void queryAccount(String accountType) {

        // Sends the order's buyAccountId, and the reply arrives under the getaccount key. When
        // offline only a toast is shown, and cashBalance keeps its previous value.
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getString(R.string.pay58sdk_loading));
            ParamList paramList = new ParamList();
            paramList.addParam("userid", order.getParameter("buyAccountId"));
            paramList.addParam("account_type", accountType);
            PayRequestManager.getInstance().queryAccount("getaccount", tag, paramList, responseCallback);
        } else {
            Toast.makeText(this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any dismissal of this dialog, by its OK button or by cancelling, records a failure and
     * finishes the activity. It therefore suits only errors that end the payment flow.
     */
    private void showMessageDialog(String errMsg) {

        if (messageDialog2 != null) {
            if (messageDialog2.isShowing()) {
                return;
            }
            messageDialog2.dismiss();
            messageDialog2 = null;
        }

        messageDialog2 = new RequestFailDialog
                .RequestFailDialogBuilder(this)
                .setMessage(errMsg)
                .setEnterText(R.string.ok)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        PayActivity.this.payResult = buildFailResult();
                        dismissMessageDialog2();
                        onCouponClosed();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        PayActivity.this.payResult = buildFailResult();
                        dismissMessageDialog2();
                        onCouponClosed();
                    }
                })
                .build();
        messageDialog2.show();

        Window window = messageDialog2.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 69% of the screen width, e.g. 1080 px gives 745 px after the int cast.
        lp.width = (int) (DisplayUtils.getScreenWidth(this) * 0.69);
        messageDialog2.getWindow().setAttributes(lp);
    }

    /**
     * First request of the flow. When offline it goes straight to the ending error dialog instead
     * of a toast, because nothing can be shown without this info.
     */
    private void loadPayInfo() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getString(R.string.pay58sdk_loading));
            ParamList paramList = new ParamList();
            paramList.addParam("merid", order.getParameter("merid"));
            paramList.addParam("userid", order.getParameter("buyAccountId"));
            paramList.addParam("accountType", order.getParameter("accountType"));
            PayRequestManager.getInstance().queryInfo("getinfo", tag, paramList, responseCallback);
        } else {
            showMessageDialog(getString(R.string.network_conn_unable));
        }
    }

    /**
     * Needs a connection, and only a toast appears when offline.
     */
    private void createPayOrder() {

        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getResources().getString(R.string.loading_create_pay_order));
            ParamList params = buildPayParams();
            WayToPayModel selectedWay = payView.waysController.getSelectedWay();

            params.addParam("channelId", payView.getSelectedWayId());
            // accountpay is 1 when the balance box is checked and 2 otherwise, and it is always 2
            // without account info. The value is also stored on the order.
            if (payView.accountInfoAvailable) {
                order.setParameter("accountpay", payView.balanceCheckBox.isChecked() ? "1" : "2");
                params.addParam("accountpay", payView.balanceCheckBox.isChecked() ? "1" : "2"); //用余额支付
            } else {
                order.setParameter("accountpay", "2");
                params.addParam("accountpay", "2");
            }
            params.addParam("accountType", order.getParameter("accountType"));

            // For the wechat way the order's appid is sent 3DES-encrypted.
            if (selectedWay != null && TextUtils.equals(selectedWay.payId, "wechat")) {
                String appid_ASC = order.getParameter("appid");
                params.addParam("appid", TripleDesCipher.encrypt3Des(appid_ASC));
            }

            PayRequestManager.getInstance().createPay("createpay", tag, params, responseCallback);

        } else {
            Toast.makeText(this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on the payid stored from the createpay reply. The answer is handled under the
     * getorder key.
     */
    private void checkOrderStatus() {

        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getResources().getString(R.string.loading_check_order_status));
            ParamList params = new ParamList();
            params.addParam("payid", order.getParameter("payid"));
            params.addParam("platfrom", order.getParameter("platfrom"));
            params.addParam("userid", order.getParameter("buyAccountId"));
            PayRequestManager.getInstance().queryBalance("getorder", tag, params, responseCallback);
        } else {
            Toast.makeText(this, getString(R.string.network_conn_unable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing the field lets showAgentDialog build a fresh dialog next time.
     */
    private void dismissAgentDialog() {
        if (agentDialog != null) {
            agentDialog.dismiss();
            agentDialog = null;
        }
    }

    /**
     * Clearing the field lets showMessageDialog build a fresh dialog next time.
     */
    private void dismissMessageDialog2() {
        if (messageDialog2 != null) {
            messageDialog2.dismiss();
            messageDialog2 = null;
        }
    }

    /**
     * A failure carries -1 and the dialog_pay_fail text.
     */
    private PayResult buildFailResult() {
        PayResult result = new PayResult();
        result.result = -1;
        result.message = getString(R.string.dialog_pay_fail);
        return result;
    }

    /**
     * A success carries 0 and the dialog_pay_success text, and the getorder branch may add
     * cashMoney.
     */
    private PayResult buildSuccessResult() {
        PayResult result = new PayResult();
        result.result = 0;
        result.message = getString(R.string.dialog_pay_success);
        return result;
    }

    /**
     * Common exit. It delivers payResult, which is null if no path set it, and finishes the
     * activity.
     */
    @Override
    public void onCouponClosed() {
        ResultManager.getIstance().resultCallback(payResult);
        finish();
    }

    /**
     * Reads the Order from the launching Intent and sets the full amount and the user agent from
     * its cookie. It then fills the page from the Intent and starts loadPayInfo. A missing order
     * shows the order_error dialog, which ends the activity with a failure.
     */
    public void dismissMessageDialog() {
        Intent intent = getIntent();
        order = (Order) getIntent().getSerializableExtra("order");
        if (order != null) {
            orderAmount = Double.parseDouble(order.getParameter("orderMoney"));
            UserAgentHolder.setUserAgent(order.getParameter("cookie"));
        }
        payView.applyIntent(intent);
        if (order != null) {
            loadPayInfo();
        } else {
            showMessageDialog(getString(R.string.order_error));
        }

    }

    /**
     * Copies the order fields that createpay needs, and sends balancePaid only when it is
     * non-empty. Requires a non-null order.
     */
    public ParamList buildPayParams() {
        ParamList paramList = new ParamList();

        paramList.addParam("sign", order.getParameter("sign"));
        paramList.addParam("merId", order.getParameter("merid"));
        paramList.addParam("payfrom", order.getParameter("payfrom"));
        paramList.addParam("endtime", order.getParameter("endtime"));
        paramList.addParam("orderId", order.getParameter("orderId"));
        paramList.addParam("platfrom", order.getParameter("platfrom"));
        paramList.addParam("starttime", order.getParameter("starttime"));
        paramList.addParam("notifyUrl", order.getParameter("notifyUrl"));
        paramList.addParam("orderMoney", order.getParameter("orderMoney"));
        paramList.addParam("productName", order.getParameter("productName"));
        paramList.addParam("productDesc", order.getParameter("productDesc"));
        paramList.addParam("buyAccountId", order.getParameter("buyAccountId"));
        paramList.addParam("validPayTime", order.getParameter("validPayTime"));
        paramList.addParam("extensionInfo", order.getParameter("extensionInfo"));

        if (!TextUtils.isEmpty(order.getParameter("balancePaid"))) {
            paramList.addParam("balancePaid", order.getParameter("balancePaid"));
        }
        return paramList;
    }

    /**
     * Only the balance checkbox is handled. Checking deducts the balance, unchecking restores the
     * full amount, and each change is reported with its new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        if (viewId == R.id.chx_account_balance) {

            //update pay amount.
            updatePayAmount(isChecked);
            CallbackHelper.reportUseBalance(pageName, isChecked);
        }
    }

    /**
     * Either close button ends the activity with a failure result. The pay button starts
     * createPayOrder.
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        final int viewId = v.getId();

        if (viewId == R.id.btn_pay_close || viewId == R.id.btn_pay_close2) {
            payResult = buildFailResult();
            onCouponClosed();
            CallbackHelper.reportBack(pageName);
        } else if (viewId == R.id.btn_to_pay) {
            createPayOrder();
        }
    }

    /**
     * The page load is reported before super.onCreate. The PaymentPage must exist before
     * dismissMessageDialog, which writes into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CallbackHelper.reportPageLoad(pageName);
        super.onCreate(savedInstanceState);
        payView = new PaymentPage(this);
        dismissMessageDialog();
    }

    @Override
    protected void onDestroy() {
        // Sets finished so late replies are dropped, and releases the dispatcher reference.
        super.onDestroy();
        finished = true;
        responseCallback = null;
    }

    /**
     * Codes 0 and 9000 lead to a server status check. Codes -1, -1001 and -1002 show the result
     * message. Any other code only gets reported. Every call reports the selected way as channelId
     * together with the result code and network type.
     */
    @Override
    public void pay58ResultCallback(PayResult r) {
        dismissProgress();
        switch (r.result) {
            case 0:
            case 9000:
                checkOrderStatus();
                break;
            case -1:
            case -1001:
            case -1002:
                showMessageDialog(this, r.message);
                break;
        }
        channelId = payView.getSelectedWayId();
        CallbackHelper.reportPayResult(channelId, pageName, r.result, r.originalMsg, NetworkUtil.getNetworkType(this));
    }
}
