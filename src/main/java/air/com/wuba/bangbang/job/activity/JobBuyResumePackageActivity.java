/*
 * Hosts a web page for buying a resume package and intercepts the custom-scheme links that page
 * navigates to. onCreate loads the URL from the intent into a web view with an extended user
 * agent. Its WebViewClient decodes each link and matches it against four scheme strings. Logout
 * and close post a message to mHandler, which finishes the activity; completion shows a success or
 * failure notice and then closes. Buy parses the semicolon-separated purchase parameters into the
 * public fields, then either asks the proxy to complete the purchase at once or first runs a
 * recharge through the payment SDK, whose callback completes it.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.CommonPayProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.proxy.JobBuyResumePackageProxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 购买简历包的 Activity
 */
public class JobBuyResumePackageActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

	/**
	 * Intent extra key holding the page URL; when it is absent or empty, onCreate builds neither
	 * the proxy nor the web view.
	 */
	public static final String KEY_FOR_URL = "buy_page_url";// key
	private JobBuyResumePackageProxy mBuyResumePackageProxy;// 购买简历包的代理
	private IMWebView mLoadSharePageWebview;// 加载页面的web

	private String mUrl = ""; // 页面的连接
	// 五个充值参数
	public String money = "";
	public String firstbuy = "";
	public String count = "";  //购买简历包个数
	public String couponsum = "";
	public String couponids = "";
	
	/**
	 * Filled from the completion link; only the value "1" is treated as a successful purchase.
	 */
	public String successflag = ""; //购买成功的flag
	// 购买的url
	private static final String mBuyUrl = "58bangbang:buy";
	// 关闭的url
	private static final String mCloseUrl = "58bangbang:close";
	// 登出的url
	private static final String mLoginoutUrl = "58bangbang:loginout";
	// 支付完成的url
	private static final String mCompleteyUrl = "58bangbang:buycomplete";

	// 从购买页面传递过来的参数
	public void getSubString(String url) {
		// Each key is searched from the end of the previous value, so the page must send the five
		// keys in this order, each value ending with ";". For example,
		// money=5;firstbuy=1;count=2;couponsum=0;couponids=a,b; gives money "5", count "2" and
		// couponids "a,b".
		int start = 0;
		int end = 0;

		start = url.indexOf("money=", end) + "money=".length();
		end = url.indexOf(";", start);
		money = url.substring(start, end);

		start = url.indexOf("firstbuy=", end) + "firstbuy=".length();
		end = url.indexOf(";", start);
		firstbuy = url.substring(start, end);

		start = url.indexOf("count=", end) + "count=".length();
		end = url.indexOf(";", start);
		count = url.substring(start, end);

		start = url.indexOf("couponsum=", end) + "couponsum=".length();
		end = url.indexOf(";", start);
		couponsum = url.substring(start, end);

		start = url.indexOf("couponids=", end) + "couponids=".length();
		end = url.indexOf(";", start);
		couponids = url.substring(start, end);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_job_buyresume_package);
		User user = User.getInstance();
		// The page view is logged with the user's VIP status converted to a string.
		Logger.trace("zp_pay_resume_package_show", Integer.toString(user.isVip()));
		mUrl = getIntent().getStringExtra(KEY_FOR_URL);
		// Without a URL the proxy stays null, and onDestroy checks for that.
		if (!StringUtils.isNullOrEmpty(mUrl)) {
			mBuyResumePackageProxy = new JobBuyResumePackageProxy(getProxyCallbackHandler(), this);
			mLoadSharePageWebview = (IMWebView) findViewById(R.id.job_buyresume_package_webview);
			WebSettings webSettings = mLoadSharePageWebview.getSettings();
			String user_agent = webSettings.getUserAgentString();
			// The app marker and version name are appended to the default user agent, which the
			// page receives with its requests.
			user_agent += "58bangbang" + AndroidUtil.getAppVersionName(this);

			webSettings.setUserAgentString(user_agent);
			
			//为webview同步cookies
			WebviewUtils.synCookies();
			
			mLoadSharePageWebview.loadUrl(mUrl);
			
			//设置客户端打开resultUrl
			mLoadSharePageWebview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String toUrl;
					try {
						// Links are decoded as UTF-8 before matching, so percent-encoded
						// separators such as %3B match literally; if decoding fails, false is
						// returned and the web view loads the link itself.
						toUrl = URLDecoder.decode(url, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return false;
					}

					// A true flag means the link was handled here and the web view must not
					// navigate to it; unmatched links return false and load normally.
					boolean flag = false;
					// Each branch names its action under the "handlemsg" key, and mHandler acts on
					// it on the main thread.
					Message msg = new Message();
					Bundle data = new Bundle();

					// 登出的处理
					if (toUrl.contains(mLoginoutUrl)) {

						data.putString("handlemsg", "loginout");
						msg.setData(data);
						mHandler.sendMessage(msg);
						flag = true;
					} else if (toUrl.contains(mCloseUrl)) {// 关闭
						data.putString("handlemsg", "close");
						msg.setData(data);
						mHandler.sendMessage(msg);
						flag = true;

					} else if (toUrl.contains(mCompleteyUrl)) { //购买完成的url
						// 解析成功还是失败的结果
						String isfirst = "";
						// successflag runs from after "successflag=" to the next ";", and isfirst
						// runs to the end of the link; successflag=1;isfirst=0 gives "1" and "0".
						int start = toUrl.indexOf("successflag=") + "successflag=".length();
						int end = toUrl.indexOf(";", start);
						successflag = toUrl.substring(start, end);
						start = toUrl.indexOf("isfirst=", end) + "isfirst=".length();
						end = toUrl.length();
						isfirst = toUrl.substring(start, end);
						// 支付成功提示
						if (successflag.equals("1")) {
							// Any value other than "1" shows the failure notice instead.
							Crouton.makeText(
									JobBuyResumePackageActivity.this,
									JobBuyResumePackageActivity.this.getResources().getString(
											R.string.job_mbuy_resumepackage_success),
									Style.CONFIRM).show();
							User user = User.getInstance();
							Logger.trace("zp_pay_resume_package_success", Integer.toString(user.isVip()),"isfirst", isfirst);
						} else {
							Crouton.makeText(JobBuyResumePackageActivity.this,
									JobBuyResumePackageActivity.this.getResources().getString(R.string.job_mbuy_resumepackage_fail),
									Style.ALERT).show();
							User user = User.getInstance();
							Logger.trace("zp_pay_resume_package_fault", Integer.toString(user.isVip()),"isfirst", isfirst);
						}

						// 关闭
						data.putString("handlemsg", "close");
						// Whatever the result, the activity closes after the notice.
						msg.setData(data);
						mHandler.sendMessage(msg);
						flag = true;

					} else if (toUrl.contains(mBuyUrl)) { //去购买的url
						
						//解析参数
						getSubString(toUrl);

						float moneybuy = 0;

						// 需要的值
						int start = toUrl.indexOf("money=") + "money=".length();
						int end = toUrl.indexOf(";", start);
						// The amount is read from the first "money=". With money=0 or a negative
						// amount, the purchase completes directly with couponids and count; with
						// money=12.5, a recharge of 12.5 starts first.
						moneybuy = Float.valueOf(toUrl.substring(start, end));

						// 不需要充值值
						if (moneybuy <= 0) {
							// 调起完成的接口
							mBuyResumePackageProxy.buyResumePackage(true,couponids,count);

						} else {
							// 需要充值
							recharge(moneybuy);
						}
						User user = User.getInstance();
						// The click is logged on both paths, using the firstbuy and money strings
						// stored by getSubString.
						Logger.trace("zp_pay_resume_buy_click", Integer.toString(user.isVip()),"isfirst", firstbuy,"money",money);
						flag = true;
					}
					return flag;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// The busy indicator stays on from page start until onPageFinished.
					setOnBusy(true);

				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					setOnBusy(false);
				}

			});
			//headbar
			IMHeadBar mHeadBar = (IMHeadBar) this.findViewById(R.id.job_buyresume_package_headbar);
			mHeadBar.setOnBackClickListener(this);

		}
	}

	// 充值
	private void recharge(float rechargeValue) {
		// Builds an order for exactly rechargeValue with fixed title and description, and locks
		// the amount in the payment screen so it cannot be edited.
		CommonPayProxy CommonPayProxy = new CommonPayProxy(getProxyCallbackHandler(), this);

		Order mOrder = CommonPayProxy.generateOrder(null, "充值", "余额充值", rechargeValue);
		Pay58.getInstance().setRechargeEditable(false);
		Pay58.getInstance().pay58Recharge(JobBuyResumePackageActivity.this, mOrder, callback);

	}

	// 支付后的回调处理
	private Pay58ResultCallback callback = new Pay58ResultCallback() {
		@Override
		public void pay58ResultCallback(PayResult result) {
			// 0 表示支付成功
			if (result.result == 0) {

				mBuyResumePackageProxy.buyResumePackage(true,couponids,count);
				User user = User.getInstance();
				Logger.trace("zp_pay_resume_buy_success", Integer.toString(user.isVip()),"isfirst", firstbuy,"money",money);
			} else {
				// 充值失败
				User user = User.getInstance();
				Logger.trace("zp_pay_resume_buy_fault", Integer.toString(user.isVip()),"isfirst", firstbuy);
			}

		}
	};

	// handler 的处理
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// "close", "loginout" and "buy" all finish the activity; any other value is ignored.
			String message = msg.getData().getString("handlemsg");
			if (message.equals("close")) {
				JobBuyResumePackageActivity.this.finish();
			} else if (message.equals("loginout")) {
				JobBuyResumePackageActivity.this.finish();
			} else if (message.equals("buy")) {
				JobBuyResumePackageActivity.this.finish();
			}

		};
	};

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onDestroy() {
		if (null != mLoadSharePageWebview) {
			// The web view is detached from its parent before destroy(); it is null when no URL
			// was supplied.
			ViewGroup parent = (ViewGroup) mLoadSharePageWebview.getParent();
			if (parent != null) {
				parent.removeView(mLoadSharePageWebview);
			}
			mLoadSharePageWebview.destroy();
		}
		if (null != mBuyResumePackageProxy) {
			mBuyResumePackageProxy.destroy();
		}
		super.onDestroy();
	}

	private void synCookies(Context context, String url) {

		// Sets the user's PPU string as a cookie for url and flushes the cookie store.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, User.getInstance().getPPU());
		CookieSyncManager.getInstance().sync();
	}

}
