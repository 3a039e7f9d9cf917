/*
 * Binds the recharge screen to a PayBaseActivity. The constructor sets the layout, looks up the
 * views, builds a WayToPayController on the pay-way list and routes recharge, close, amount and
 * refresh clicks to the activity. applyIntent reads the order, the editability flag and the enable
 * map from the intent. From these it sets the account-type layout, the user agent, the amount
 * texts, the pay-way list and the Pay58 title and close images. The other methods let the activity
 * show or hide the refresh controls and the loading area, colour the amount and bonus texts by
 * their content, and read back the entered amount and the selected way.
 */
package com.telnetor.sdk.display.pages;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnetor.sdk.R;
import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.display.PayBaseActivity;
import com.telnetor.sdk.body.UserAgentHolder;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.widget.AmountEdittext;

import java.util.HashMap;

/**
 * <p>
 * 充值页面。
 * </p>
 */
public class RechargePage extends ActivityLayout {

    public RelativeLayout titleLayout;

    //充值
    public AmountEdittext amountInput;

    public TextView amountTag;
    public LinearLayout giftLayout;
    public LinearLayout payLayout;
    public View line1;
    public View line2;

    public Button rechargeButton = null;
    public TextView closeText = null;
    public ImageButton closeIcon = null;

    //赠送
    public TextView presenterText;

    //到账
    public TextView paymentText;

    //支付方式
    public ListView waysList;
    public WayToPayController waysController;

    //刷新按钮
    public Button refreshButton;

    //刷新提示
    public TextView refreshWarning;

    /**
     * showLoading shows this area in place of presenterText and the refresh button. hideLoading
     * brings back presenterText only, and the button can be restored with setRefreshVisibility.
     */
    public LinearLayout loadingLayout;

    /**
     * <p>
     * 函数功能：构造
     * </p>
     * 内部完成布局加载、支付方式控制器绑定、布局绑定及监听。
     *
     * @param activity ：所属活动。
     * @see com.telnetor.sdk.display.PayBaseActivity
     */
    public RechargePage(PayBaseActivity activity) {
        super(activity, R.layout.pay58sdk_recharge_layout_new);
        bindViews(activity);
        // Views are bound first, because bindListeners dereferences the fields that bindViews
        // sets.
        bindListeners(activity);
    }

    /**
     * <p>
     * 函数功能：绑定布局中的控件
     * </p>
     * 同时创建支付方式控制器并绑定支付方式列表。
     *
     * @param activity ：所属活动。
     */
    private void bindViews(PayBaseActivity activity) {
        titleLayout = (RelativeLayout) activity.findViewById(R.id.recharge_title_layout);
        amountInput = (AmountEdittext) activity.findViewById(R.id.edt_recharge_money);
        amountTag = (TextView) activity.findViewById(R.id.edt_recharge_money_tag);
        giftLayout = (LinearLayout) activity.findViewById(R.id.recharge_gift_layout);
        payLayout = (LinearLayout) activity.findViewById(R.id.recharge_pay_layout);
        line1 = activity.findViewById(R.id.recharge_line1);
        line2 = activity.findViewById(R.id.recharge_line2);

        closeIcon = (ImageButton) activity.findViewById(R.id.btn_recharge_close2);
        closeText = (TextView) activity.findViewById(R.id.btn_recharge_close);
        presenterText = (TextView) activity.findViewById(R.id.tv_presenter);
        loadingLayout = (LinearLayout) activity.findViewById(R.id.layout_loading);

        refreshButton = (Button) activity.findViewById(R.id.btn_refresh);
        refreshWarning = (TextView) activity.findViewById(R.id.tv_refresh_warning);

        paymentText = (TextView) activity.findViewById(R.id.tv_payment);

        waysList = (ListView) activity.findViewById(R.id.ways_to_pay_list);

        rechargeButton = (Button) activity.findViewById(R.id.btn_to_recharge);

        waysController = new WayToPayController(activity);
        waysController.setListView(waysList);
    }

    /**
     * <p>
     * 函数功能：控件监听
     * </p>
     * 为充值、关闭、金额输入及刷新控件绑定监听器。
     *
     */
    private void bindListeners(PayBaseActivity activity) {
        rechargeButton.setOnClickListener(activity);
        closeText.setOnClickListener(activity);
        closeIcon.setOnClickListener(activity);
        // The amount field also reports clicks to the activity. setAmountEnabled makes it
        // non-focusable, so taps reach the activity as clicks.
        amountInput.setOnClickListener(activity);
        refreshButton.setOnClickListener(activity);
    }

    public String getAmountText() {
        return amountInput.getText().toString();
    }

    public void setRefreshVisibility(int visibility) {
        refreshButton.setVisibility(visibility);
    }

    @SuppressWarnings("unchecked")
    public void applyIntent(Intent intent) {

        Order order = (Order) intent.getSerializableExtra("order");
        boolean isrechargeable = intent.getBooleanExtra("rechargeeditable", true);
        HashMap<String, Boolean> enableMap = (HashMap<String, Boolean>) intent.getSerializableExtra("payenable");
        // Without an order, the account type, user agent and amount fields are left untouched. The
        // pay ways, editability and title and close images are still applied.
        if (order != null) {
            setAccountType(order.getParameter("accountType"));
            //设置cookie
            UserAgentHolder.setUserAgent(order.getParameter("cookie"));

            //设置价格
            setPaymentText(order.getParameter("orderMoney"));

            // The same orderMoney value fills both the payment label and the amount input.
            setAmountText(order.getParameter("orderMoney"));

        }
        applyPayEnable(enableMap);
        setAmountEnabled(isrechargeable);
        applyReturnBackground();
        applyTitleBackground();
    }

    public void setEnterListener(AmountEdittext.OnKeyBoardEnterListener listener) {
        amountInput.setOnKeyBoardEnterListener(listener);
    }

    public void setAmountText(String amount) {
        amountInput.setText(amount);
    }

    /**
     * Cash is forced to false in both branches, so removeDisabledWays drops the balance way on
     * this page whether or not a map is given. The put also changes the map the caller passed in.
     * When either wechat or alipay is mapped to false, isShowAll becomes false and the list stays
     * uncollapsed.
     */
    public void applyPayEnable(HashMap<String, Boolean> payEnable) {
        boolean isShowAll = true;

        if (payEnable == null) {
            payEnable = new HashMap<String, Boolean>();
            payEnable.put("cash", false);
        } else {

            if (payEnable.containsKey("wechat")) {
                if (!payEnable.get("wechat")) {
                    // Alipay is selected before removeDisabledWays drops the wechat entry below.
                    waysController.selectPay("alipay");
                    isShowAll = false;
                }
            }

            if (payEnable.containsKey("alipay")) {
                if (!payEnable.get("alipay")) {
                    isShowAll = false;
                }
            }

            payEnable.put("cash", false);
        }

        waysController.removeDisabledWays(payEnable);
        if (isShowAll) {
            waysController.collapseWays();
        }
        waysController.refreshWays();
    }

    /**
     * The flag only controls whether editing is enabled; focus is turned off either way.
     */
    public void setAmountEnabled(boolean isrechargeable) {
        amountInput.setEnabled(isrechargeable);
        amountInput.setFocusable(false);
    }

    public void applyTitleBackground() {
        if (Pay58.getInstance().getTitleBackground() != -1) {
            titleLayout.setBackgroundResource(Pay58.getInstance().getTitleBackground());
        }
    }

    public void setRefreshWarningVisibility(int visibility) {
        refreshWarning.setVisibility(visibility);
    }

    /*
     * Set the payment amount content. If it is empty, then show the '-'.
     * If it is '-' show the grey color, otherwise show the red color.
     *
     * @param money The payment amount.
     */
    public void setPaymentText(String money) {
        String unit = "";

        // An empty value is shown as "-" but keeps whatever colour the view already had, so only
        // an explicit "-" is set to grey. The unit stays empty in every branch.
        if (TextUtils.isEmpty(money)) {
            money = "-";
        } else if (TextUtils.equals("-", money)) {
            paymentText.setTextColor(Color.rgb(179, 177, 177));
        } else {
            unit = "";
            paymentText.setTextColor(Color.rgb(255, 66, 10));
        }

        paymentText.setText(money + unit);
    }

    public void applyReturnBackground() {
        if (Pay58.getInstance().getReturnBackground() != -1) {
            closeIcon.setImageResource(Pay58.getInstance().getReturnBackground());
            closeText.setVisibility(View.GONE);
        }
    }

    public void setPresenterText(String text) {
        // An empty text is shown in red (255, 66, 10), "-" in grey (179, 177, 177) and any other
        // text in dark grey (76, 75, 75).
        if (TextUtils.equals("", text)) {
            presenterText.setTextColor(Color.rgb(255, 66, 10));
        } else if (TextUtils.equals("-", text)) {
            presenterText.setTextColor(Color.rgb(179, 177, 177));
        } else {
            presenterText.setTextColor(Color.rgb(76, 75, 75));
        }

        presenterText.setText(text);
    }

    public String getSelectedWayId() {
        // Precondition: a way is selected, because the result of getSelectedWay is dereferenced
        // without a null check.
        return waysController.getSelectedWay().id;
    }

    /**
     * <p>
     * 函数功能：设置账户类型
     * </p>
     * 在不同的账户类型中，显示不同的界面布局。类型为"0"或"1"时隐藏赠送与支付方式区域。
     *
     * @param type : 账户类型。
     */
    public void setAccountType(String type) {
        // Any type other than "0" or "1" keeps the bonus and pay-way sections visible. Both
        // branches clear the tag and hint text.
        if (!TextUtils.equals("0", type) && !TextUtils.equals("1", type)) {
            amountTag.setText("");
            amountInput.setHint("");
        } else {
            amountInput.setHint("");
            amountTag.setText("");
            //隐藏充值赠送及支付方式
            giftLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

    public String getSelectedWayPayId() {
        // Precondition: a way is selected, because the selected model is dereferenced directly.
        return waysController.getSelectedWay().payId;
    }

    public void hideKeyboard() {
        amountInput.hideKeyboard();
    }

    public boolean isAmountValid() {

        // Returns whether the amount keyboard is showing; the entered text itself is not
        // inspected.
        return amountInput.isKeyboardShowing();
    }

    public void showLoading() {
        presenterText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        presenterText.setVisibility(View.VISIBLE);
    }
}
