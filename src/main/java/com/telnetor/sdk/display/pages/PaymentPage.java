/*
 * Binds the payment screen's layout to a PayBaseActivity. The constructor sets the content view,
 * looks up the views and routes clicks on the close and pay controls, plus balance-checkbox
 * changes, back to the activity. A WayToPayController owns the pay-way list. applyIntent fills in
 * the amounts and product name from the intent, and applies the optional title and close images
 * configured in the Pay58 singleton. applyPayEnable prunes and collapses the pay-way list, and
 * callers read the chosen way through getSelectedWayId and getSelectedWayPayId.
 */
package com.telnetor.sdk.display.pages;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnetor.sdk.R;
import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.display.PayBaseActivity;
import com.telnetor.sdk.order.Order;

import java.util.HashMap;

/**
 * <p>
 * 支付页面。
 * </p>
 */
public class PaymentPage extends ActivityLayout {

    public Button payButton = null;
    public TextView closeText = null;
    public ImageButton closeIcon = null;
    public TextView amountText = null;
    public TextView needToPayText = null;
    public TextView orderTitleText = null;
    public TextView orderDetailsText = null;
    public TextView balanceText = null;

    public CheckBox balanceCheckBox = null;
    public RelativeLayout titleLayout = null;
    public LinearLayout accountLayout = null;

    public TextView generalizeMoney;
    public TextView generalizeMoneyText;
    public ListView waysList;

    public WayToPayController waysController;

    /**
     * Defaults to true. applyIntent overwrites it from the intent, and a false value hides the
     * account section.
     */
    public boolean accountInfoAvailable = true;

    /**
     * Set from the intent's "payenable" extra, and null when that extra is absent.
     */
    public HashMap<String, Boolean> payEnableMap = null;

    /**
     * <p>
     * 函数功能：构造
     * </p>
     * 内部完成布局加载、支付方式控制器绑定、布局绑定及监听。
     *
     * @param activity ：所属活动。
     * @see PayBaseActivity
     */
    public PaymentPage(PayBaseActivity activity) {
        super(activity, R.layout.pay58sdk_payment_layout_new);
        // Views must be bound first, because bindListeners dereferences the fields that bindViews
        // sets.
        bindViews(activity);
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

        closeText = (TextView) activity.findViewById(R.id.btn_pay_close);
        closeIcon = (ImageButton) activity.findViewById(R.id.btn_pay_close2);
        payButton = (Button) activity.findViewById(R.id.btn_to_pay);
        amountText = (TextView) activity.findViewById(R.id.tv_amount);
        needToPayText = (TextView) activity.findViewById(R.id.tv_need_to_pay);
        orderTitleText = (TextView) activity.findViewById(R.id.tv_order_title);
        orderDetailsText = (TextView) activity.findViewById(R.id.tv_order_details);
        balanceText = (TextView) activity.findViewById(R.id.tv_account_balance);
        balanceCheckBox = (CheckBox) activity.findViewById(R.id.chx_account_balance);
        titleLayout = (RelativeLayout) activity.findViewById(R.id.pay_title_layout);
        accountLayout = (LinearLayout) activity.findViewById(R.id.account_information_layout);

        generalizeMoney = (TextView) activity.findViewById(R.id.tv_generalize_money);
        generalizeMoneyText = (TextView) activity.findViewById(R.id.tv_tv_generalize_money_text);

        waysList = (ListView) activity.findViewById(R.id.list_ways_to_pay);

        // The controller is built after waysList is found, so setListView attaches its adapter and
        // item listener to the real list.
        waysController = new WayToPayController(activity);
        waysController.setListView(waysList);
    }

    /**
     * <p>
     * 函数功能：控件监听
     * </p>
     * 为关闭按钮、支付按钮及余额勾选框绑定监听器。
     *
     */
    private void bindListeners(PayBaseActivity activity) {
        // The activity is the single click listener for both close controls and the pay button, so
        // it has to tell them apart by the view it receives.
        closeText.setOnClickListener(activity);
        closeIcon.setOnClickListener(activity);
        payButton.setOnClickListener(activity);
        balanceCheckBox.setOnCheckedChangeListener(activity);
    }

    public String getSelectedWayId() {
        // Returns an empty string rather than null when no way is selected.
        return waysController.getSelectedWay() == null ? "" : waysController.getSelectedWay().id;
    }

    @SuppressWarnings("unchecked")
    public void applyIntent(Intent intent) {
        // Precondition: the intent carries an "order" extra whose "orderMoney" parameter parses as
        // a number.
        Order order = (Order) intent.getSerializableExtra("order");

        payEnableMap = (HashMap<String, Boolean>) intent.getSerializableExtra("payenable");
        accountInfoAvailable = intent.getBooleanExtra("AccountInformationAvailable", true);

        // A value of -1 is treated as unset. Otherwise the text close control is hidden and the
        // icon is shown with the configured image.
        if (Pay58.getInstance().getReturnBackground() != -1) {
            closeText.setVisibility(View.GONE);
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setImageResource(Pay58.getInstance().getReturnBackground());
        }

        if (Pay58.getInstance().getTitleBackground() != -1) {
            titleLayout.setBackgroundResource(Pay58.getInstance().getTitleBackground());
        }

        double orderMoney = Double.parseDouble(order.getParameter("orderMoney"));

        if (!accountInfoAvailable) {
            accountLayout.setVisibility(View.GONE);
        }

        // The number is turned into a string by concatenation, so "12" is displayed as "12.0" and
        // "12.5" as "12.5".
        needToPayText.setText("" + orderMoney);
        amountText.setText("" + orderMoney);
        orderDetailsText.setText(order.getParameter("productName"));
    }

    public void applyPayEnable(HashMap<String, Boolean> payEnable) {

        boolean isShowAll = true;

        // A null map becomes empty, so no way is removed. The list is then collapsed to its first
        // way plus a "more" entry whenever it holds more than one way, and redrawn.
        if (payEnable == null) {
            payEnable = new HashMap<String, Boolean>();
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

        }

        waysController.removeDisabledWays(payEnable);
        waysController.collapseWays();
        waysController.refreshWays();
    }

    /**
     * Uses the same empty-string fallback as getSelectedWayId, but returns the way's payId instead
     * of its id.
     */
    public String getSelectedWayPayId() {
        return waysController.getSelectedWay() == null ? "" : waysController.getSelectedWay().payId;
    }
}
