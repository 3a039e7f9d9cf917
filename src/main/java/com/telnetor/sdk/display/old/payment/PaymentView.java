/*
 * Builds the order payment screen: the constructor finds the screen's widgets on the given
 * activity, wires the close buttons, pay button and balance checkbox to that activity, and hands
 * the ways-to-pay list to a WayToPayController. handleIntent then fills the screen from the Intent
 * extras, applies any custom backgrounds set on the Pay58 singleton and filters the payment ways
 * through setPayEnable. getOrderId and getPayId read back whichever way the controller has
 * selected at the moment they are called.
 */
package com.telnetor.sdk.display.old.payment;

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
import com.telnetor.sdk.display.pages.ActivityLayout;
import com.telnetor.sdk.display.pages.WayToPayController;
import com.telnetor.sdk.order.Order;

import java.util.HashMap;

public class PaymentView extends ActivityLayout {

	public Button payButton;

	public TextView closeTextView;
	public ImageButton closeImageButton;

	public TextView amountView;
	public TextView needToPayView;
	public TextView orderTitleView;
	public TextView orderDetailsView;
	public TextView balanceView;
	public CheckBox balanceCheckBox;
	public RelativeLayout titleLayout;
	public LinearLayout accountInfoLayout;
	public TextView generalizeMoneyView;
	public TextView generalizeMoneyTextView;
	/**
	 * Defaults to true; handleIntent overwrites it from the AccountInformationAvailable extra and
	 * hides the account section when it is false.
	 */
	public boolean accountInformationAvailable;

	public ListView waysToPayList;
	public WayToPayController payWays;
	/**
	 * Maps a payment-way key to its enabled flag and comes from the payenable extra; when
	 * handleIntent passes it to setPayEnable, that method adds a cash entry to this same map.
	 */
	public HashMap<String, Boolean> payEnable;

	public PaymentView(PayBaseActivity context) {
		super(context, R.layout.pay58sdk_payment_layout_new);

		payButton = null;
		closeTextView = null;
		closeImageButton = null;
		amountView = null;
		needToPayView = null;
		orderTitleView = null;
		orderDetailsView = null;
		balanceView = null;
		balanceCheckBox = null;
		titleLayout = null;
		accountInfoLayout = null;
		accountInformationAvailable = true;
		payEnable = null;

		// bindViews must run first because bindListeners dereferences the widgets it finds.
		bindViews(context);
		bindListeners(context);
	}

	private void bindViews(PayBaseActivity act) {
		closeTextView = (TextView) act.findViewById(R.id.btn_pay_close);
		closeImageButton = (ImageButton) act.findViewById(R.id.btn_pay_close2);
		payButton = (Button) act.findViewById(R.id.btn_to_pay);
		amountView = (TextView) act.findViewById(R.id.tv_amount);
		needToPayView = (TextView) act.findViewById(R.id.tv_need_to_pay);
		orderTitleView = (TextView) act.findViewById(R.id.tv_order_title);
		orderDetailsView = (TextView) act.findViewById(R.id.tv_order_details);
		balanceView = (TextView) act.findViewById(R.id.tv_account_balance);
		balanceCheckBox = (CheckBox) act.findViewById(R.id.chx_account_balance);
		titleLayout = (RelativeLayout) act.findViewById(R.id.pay_title_layout);
		accountInfoLayout = (LinearLayout) act
				.findViewById(R.id.account_information_layout);
		
		generalizeMoneyView = (TextView) act.findViewById(R.id.tv_generalize_money);
		generalizeMoneyTextView = (TextView) act.findViewById(R.id.tv_tv_generalize_money_text);
		waysToPayList = (ListView) act.findViewById(R.id.list_ways_to_pay);
		// The controller drives the list's contents and selection, and every payment-way query in
		// this class goes through it.
		payWays = new WayToPayController(act);
		payWays.setListView(waysToPayList);

	}

	/**
	 * Both close buttons, the pay button and the balance checkbox report to the activity.
	 */
	private void bindListeners(PayBaseActivity act) {
		closeTextView.setOnClickListener(act);
		closeImageButton.setOnClickListener(act);
		payButton.setOnClickListener(act);
		balanceCheckBox.setOnCheckedChangeListener(act);
	}

	/**
	 * Returns the id of the selected way, or an empty string when nothing is selected.
	 */
	public String getOrderId() {
		if (payWays.getSelectedWay() == null) {
			return "";
		} else {
			return payWays.getSelectedWay().id;
		}
	}

	@SuppressWarnings("unchecked")
	public void handleIntent(Intent intent) {
		Order order = (Order) intent.getSerializableExtra("order");
		payEnable = (HashMap<String, Boolean>) intent.getSerializableExtra("payenable");
		accountInformationAvailable = intent.getBooleanExtra("AccountInformationAvailable", true);
		// -1 means no custom resource was set; otherwise the image close button replaces the text
		// one.
		if (Pay58.getInstance().getReturnBackground() != -1) {
			closeTextView.setVisibility(View.GONE);
			closeImageButton.setVisibility(View.VISIBLE);
			closeImageButton.setImageResource(Pay58.getInstance().getReturnBackground());
		}
		if (Pay58.getInstance().getTitleBackground() != -1) {
			titleLayout.setBackgroundResource(Pay58.getInstance().getTitleBackground());
		}
		// A missing or non-numeric orderMoney parameter throws here; the value is shown in
		// Double's text form, so "10" appears as ¥10.0 and "12.5" as ¥12.5.
		double money = Double.parseDouble(order.getParameter(Order.ORDER_MONEY));
		if (!accountInformationAvailable) {
			accountInfoLayout.setVisibility(View.GONE);
		}
		needToPayView.setText("¥" + money);
		amountView.setText("¥" + money);
		orderDetailsView.setText(order.getParameter(Order.PRODUCT_NAME));

		setPayEnable(payEnable);

	}

	/**
	 * A null map yields only cash=false and the list is collapsed; with {"wechat": false}, alipay
	 * is pre-selected, collapse is skipped and the map passed on becomes {wechat=false,
	 * cash=false}.
	 */
	public void setPayEnable(HashMap<String, Boolean> pay) {
		boolean collapse = true;
		if (pay == null) {
			pay = new HashMap<String, Boolean>();
			pay.put("cash", false);
		} else {
			// Unboxing the looked-up value means a key mapped to null throws a
			// NullPointerException.
			if (pay.containsKey("wechat") && !pay.get("wechat")) {
				collapse = false;
				payWays.selectPay("alipay");
			}
			if (pay.containsKey("alipay") && !pay.get("alipay")) {
				collapse = false;
			}
			// Cash is always passed on as disabled, whatever the caller sent.
			pay.put("cash", false);
		}
		payWays.removeDisabledWays(pay);
		if (collapse) {
			payWays.collapseWays();
		}
		payWays.refreshWays();
	}

	/**
	 * Same lookup as getOrderId, but returns the selected way's payId, or an empty string when
	 * nothing is selected.
	 */
	public String getPayId() {
		if (payWays.getSelectedWay() == null) {
			return "";
		} else {
			return payWays.getSelectedWay().payId;
		}
	}

}
