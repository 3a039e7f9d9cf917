/*
 * Shows the precise-promotion setup page in an IMWebView and turns special "58bangbang:" links
 * clicked inside it into native actions. onCreate picks the start URL from the "jzurl" extra, or a
 * default when the extra is missing. It syncs cookies and loads that URL, then JobWebViewClient
 * watches each navigation. Completion links set a SET, MODIFY or CLOSE result on an Intent for
 * JobJobManagerActivity and finish the activity. A buy link parses an amount and starts a Pay58
 * recharge, and a successful payment reloads firstUrl.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

/**
 * 精准推广设置页面
 */
public class JobAccurateGeneralizeActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
	/**
	 * Result codes passed to setResult, so the caller can tell which action the web page
	 * completed.
	 */
	public static final int SET = 1;
	public static final int MODIFY = 2;
	public static final int CLOSE = 3;
	/**
	 * Markers are matched with contains, so they may appear anywhere in a URL; they are tested in
	 * the order set, modify, buy, close.
	 */
	private String COMPLETE_SET = "58bangbang:completeSet";
	private String COMPLETE_MODIFY = "58bangbang:completeModify?close";
	private String NATIVE_BUY = "58bangbang:buy?money=";
	private String COMPLETE_CLOSE = "58bangbang:close";

	private IMHeadBar imHeadBar;
	private IMWebView imWebView;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_job_accruate_generalize);
		imHeadBar = (IMHeadBar) findViewById(R.id.job_accruate_genearalize_headbar);
		imHeadBar.setOnBackClickListener(this);
		imWebView = (IMWebView) findViewById(R.id.job_accruate_genearalize_webview);
		mIntent = new Intent(this, JobJobManagerActivity.class);
		// firstUrl is the page reloaded after payment; with a non-empty extra both fields take it,
		// otherwise mUrl takes this default.
		firstUrl = "www.service.example";
		mUrl = getIntent().getStringExtra("jzurl");

		if (!StringUtils.isNullOrEmpty(mUrl)) {
			firstUrl = mUrl;
		} else {
			mUrl = firstUrl;
		}
		// Cookies are synced before loadUrl so the first request carries them.
		WebviewUtils.synCookies();
		imWebView.loadUrl(mUrl);
		imWebView.setWebViewClient(new JobWebViewClient());
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The view is detached from its parent before destroy so it is no longer attached to the
		// window when torn down.
		if (imWebView != null) {
			ViewGroup parent = (ViewGroup) imWebView.getParent();
			if (parent != null) {
				parent.removeView(imWebView);
			}
			imWebView.destroy();
		}
		super.onDestroy();
	}

	private String mUrl = "";
	private String firstUrl = "";

	private class JobWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true at the end means the WebView itself never navigates to a set, modify
			// or buy marker.
			if (url.contains(COMPLETE_SET)) {
				// 统计点 - 完成设置
				Logger.trace("zp_resume_detail_jztg_click", Integer.toString(User.getInstance().isVip()));
				setResult(SET, mIntent);
				finish();
			} else if (url.contains(COMPLETE_MODIFY)) {
				setResult(MODIFY, mIntent);
				finish();
			} else if (url.contains(NATIVE_BUY)) {
				// The amount is the text between "money=" and the next ";", for example
				// "58bangbang:buy?money=12.5;" gives 12.5.
				int start = url.indexOf("money=") + "money=".length();
				int end = url.indexOf(";", start);
				float money = Float.valueOf(url.substring(start, end));
				Pay58.getInstance().pay58Recharge(JobAccurateGeneralizeActivity.this, generateOrder(money), callback);
			} else {
				// 关闭时结束页面，但仍交由WebView处理该链接
				if (url.contains(COMPLETE_CLOSE)) {
					setResult(CLOSE, mIntent);
					finish();
				}
				// Returning false lets the WebView load the link itself, including a close link
				// after finish.
				return false;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The busy indicator stays on from page start until onPageFinished clears it.
			setOnBusy(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			setOnBusy(false);
		}
	}
	
	private Pay58ResultCallback callback = new Pay58ResultCallback() {
		@Override
		public void pay58ResultCallback(PayResult payResult) {
			// 支付成功后重新加载首页
			if (payResult.result == 0) {
				imWebView.loadUrl(firstUrl);
			}
		}
	};
	
	/**
	 * Fills the recharge order from the current user's uid and PPU. Each call also changes the
	 * Pay58 singleton, turning off "webpay" and making the recharge amount editable.
	 */
	private Order generateOrder(float orderMoney) {
		Order order = new Order();
		// 产品名称
		order.setParameter("productName", "58同城账户充值");
		// 产品描述
		order.setParameter("productDesc", "58同城账户充值");
		// 用户身份ID
		order.setParameter("buyAccountId", "" + User.getInstance().getUid());
		// 平台
		order.setParameter("platfrom", "app");
		// 支付来源
		order.setParameter("payfrom", "6");
		// 充值类型
		order.setParameter("rechargeType", "2");
		// 订单金额
		order.setParameter("orderMoney", String.valueOf(orderMoney));
		// 此处填写用户PPU
		order.setParameter("cookie", User.getInstance().getPPU());
		// 微信应用ID
		order.setParameter("appid", "WECHAT_APP_ID");

		Pay58.getInstance().setPayEnable("webpay", false);
		Pay58.getInstance().setRechargeEditable(true);

		return order;
	}

	/**
	 * Sets the user's PPU and IMEI cookies for url and flushes them; createInstance must run
	 * before CookieSyncManager.getInstance.
	 */
	private void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, User.getInstance().getPPU());
		cookieManager.setCookie(url, "IMEI=" + AndroidUtil.getIMEI(this));
		CookieSyncManager.getInstance().sync();
	}

}
