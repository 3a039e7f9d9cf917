/*
 * Builds the recharge screen, where the user enters an amount and picks a payment way. The
 * constructor finds the widgets on the activity, routes clicks on the recharge button, both close
 * buttons and the amount field to that activity, and gives the ways-to-pay list to a
 * WayToPayController. handleIntent prefills the amount and user agent from the order extra,
 * filters the payment ways, sets whether the amount may be changed and applies custom backgrounds
 * from the Pay58 singleton. getOrderId and getPayId read the controller's selected way and need
 * one to be selected.
 */
package com.telnetor.sdk.display.old.payment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnetor.sdk.R;
import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.body.UserAgentHolder;
import com.telnetor.sdk.display.PayBaseActivity;
import com.telnetor.sdk.display.pages.ActivityLayout;
import com.telnetor.sdk.display.pages.WayToPayController;
import com.telnetor.sdk.order.Order;
import com.telnetor.sdk.widget.AmountEdittext;

import java.util.HashMap;

public class RechargeView extends ActivityLayout {

	public RelativeLayout titleLayout;
	public AmountEdittext amountEdit;
	public TextView amountTagView;
	public TextView closeTextView;
	public ImageButton closeImageButton;
	public TextView presenterView;
	public TextView refreshWarningView;
	public Button rechargeButton;
	public Button refreshButton;
	public ListView waysToPayList;
	public WayToPayController payWays;
	public LinearLayout loadingLayout;
	/**
	 * The gift and pay sections and the two divider lines are hidden by resetLayout.
	 */
	public LinearLayout giftLayout, payLayout;
	public View line1, line2;
	public TextView paymentView;

	public RechargeView(PayBaseActivity context) {
		super(context, R.layout.pay58sdk_recharge_layout_new);

		titleLayout = null;
		amountEdit = null;
		amountTagView = null;
		closeTextView = null;
		rechargeButton = null;
		refreshButton = null;
		waysToPayList = null;
		payWays = null;
		loadingLayout = null;

		// bindViews must run first because bindListeners dereferences the widgets it finds.
		bindViews(context);
		bindListeners(context);

	}

	private void bindViews(PayBaseActivity act) {
		titleLayout = (RelativeLayout) act.findViewById(R.id.recharge_title_layout);
		amountEdit = (AmountEdittext) act.findViewById(R.id.edt_recharge_money);
		amountTagView = (TextView) act.findViewById(R.id.edt_recharge_money_tag);
		giftLayout = (LinearLayout) act.findViewById(R.id.recharge_gift_layout);
		payLayout = (LinearLayout) act.findViewById(R.id.recharge_pay_layout);
		line1 = act.findViewById(R.id.recharge_line1);
		line2 = act.findViewById(R.id.recharge_line2);
		closeImageButton = (ImageButton) act.findViewById(R.id.btn_recharge_close2);
		closeTextView = (TextView) act.findViewById(R.id.btn_recharge_close);
		presenterView = (TextView) act.findViewById(R.id.tv_presenter);
		loadingLayout = (LinearLayout) act.findViewById(R.id.layout_loading);
		refreshButton = (Button) act.findViewById(R.id.btn_refresh);
		refreshWarningView = (TextView) act.findViewById(R.id.tv_refresh_warning);
		paymentView = (TextView) act.findViewById(R.id.tv_payment);
		waysToPayList = (ListView) act.findViewById(R.id.ways_to_pay_list);
		rechargeButton = (Button) act.findViewById(R.id.btn_to_recharge);
		payWays = new WayToPayController(act);
		payWays.setListView(waysToPayList);
	}

	private void bindListeners(PayBaseActivity act) {
		rechargeButton.setOnClickListener(act);
		closeTextView.setOnClickListener(act);
		closeImageButton.setOnClickListener(act);
		amountEdit.setOnClickListener(act);
	}

	public String getAmount() {
		return amountEdit.getText().toString();
	}

	@SuppressWarnings("unchecked")
	public void handleIntent(Intent it) {
		// The order is read through the extras bundle, so the intent must carry extras; when the
		// order is absent, the layout reset, amount and user agent steps are skipped, but the
		// remaining steps still run.
		Order order = (Order) it.getExtras().getSerializable("order");
		// Amount editing is allowed by default when this extra is absent.
		boolean rechargeable = it.getBooleanExtra("rechargeeditable", true);
		HashMap<String, Boolean> payEnable = (HashMap<String, Boolean>) it.getSerializableExtra("payenable");
		if (order != null) {
			resetLayout();
			setAmount(order.getParameter(Order.ORDER_MONEY));
			// The order's cookie parameter becomes the user agent value held by UserAgentHolder.
			UserAgentHolder.setUserAgent(order.getParameter(Order.COOKIE));
		}
		setPayEnable(payEnable);
		setAmountEnabled(rechargeable);
		applyReturnBackground();
		applyTitleBackground();
	}

	public void setAmount(String amount) {
		amountEdit.setText(amount);
	}

	/**
	 * Cash is always marked disabled. A false wechat entry pre-selects alipay and, like a false
	 * alipay entry, stops the list from being collapsed. A null map disables only cash and
	 * collapses the list.
	 */
	public void setPayEnable(HashMap<String, Boolean> pay) {
		boolean collapse = true;
		if (pay == null) {
			pay = new HashMap<String, Boolean>();
			pay.put("cash", false);
		} else {
			if (pay.containsKey("wechat") && !pay.get("wechat")) {
				collapse = false;
				payWays.selectPay("alipay");
			}
			if (pay.containsKey("alipay") && !pay.get("alipay")) {
				collapse = false;
			}
			pay.put("cash", false);
		}
		payWays.removeDisabledWays(pay);
		if (collapse) {
			payWays.collapseWays();
		}
		payWays.refreshWays();
	}

	/**
	 * Focusability is always turned off, even when the field is enabled, so the field never takes
	 * focus and its clicks go to the activity listener set in bindListeners.
	 */
	public void setAmountEnabled(boolean enable) {
		amountEdit.setEnabled(enable);
		amountEdit.setFocusable(false);
	}

	/**
	 * Sets the recharge prompt and label text, and hides the gift and pay sections together with
	 * their divider lines.
	 */
	public void resetLayout() {
		amountEdit.setHint("请输入充值金额");
		amountTagView.setText("充值金额");
		giftLayout.setVisibility(View.GONE);
		payLayout.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
	}

	public void applyTitleBackground() {
		if (Pay58.getInstance().getTitleBackground() != -1) {
			titleLayout.setBackgroundResource(Pay58.getInstance().getTitleBackground());
		}
	}

	/**
	 * -1 means no custom resource was set; otherwise the text close button is hidden and the image
	 * button gets the resource, while the image button's own visibility stays as the layout
	 * defines it.
	 */
	public void applyReturnBackground() {
		if (Pay58.getInstance().getReturnBackground() != -1) {
			closeImageButton.setImageResource(Pay58.getInstance().getReturnBackground());
			closeTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Throws if no way is selected, since the selected way is dereferenced directly; getPayId
	 * below has the same requirement.
	 */
	public String getOrderId() {
		return payWays.getSelectedWay().id;
	}

	public String getPayId() {
		return payWays.getSelectedWay().payId;
	}

	public void resetAmount() {
		amountEdit.hideKeyboard();
	}

	public boolean isAmountValid() {
		return amountEdit.isKeyboardShowing();
	}

}
