/*
 * Shows a promotion page for one listing in a RichWebView, building its address from the "infoid"
 * extra and syncing cookies before the load. Back presses from the head bar and from the hardware
 * key both step back through the page history first. They close the activity only when there is no
 * page left to go back to.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.component.RichWebView;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class HouseAccuratePromotionActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener {

	private RichWebView mWebView;
	private String mResult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_house_accurate_webview);

		IMHeadBar hb = (IMHeadBar) this.findViewById(R.id.my_money_headbar);
		hb.setOnBackClickListener(this);

		mWebView = (RichWebView) findViewById(R.id.webView);
		mWebView.init(this);
		
		// getExtras() is used directly, so the activity needs extras. A missing "infoid" leaves
		// the text "null" at the end of the address.
		String url = "http://m.cube.portal.example/cube/m/pm/1/2000/"+getIntent().getExtras().getString("infoid");
		Logger.d(getTag(), url);
		// Called before loadUrl so that any cookies it writes are already present for the first
		// request.
		WebviewUtils.synCookies();
		mWebView.loadUrl(url);
	}
	
	
	private void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, User.getInstance().getPPU());//setup user token in the cookie
		cookieManager.setCookie(url, "Domain=portal.example");
		cookieManager.setCookie(url, "Path=/");
		cookieManager.setCookie(url, "Version=1");
		//add IMEI
		cookieManager.setCookie(url, "IMEI=" + AndroidUtil.getIMEI(HouseAccuratePromotionActivity.this));
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

	public void finishActivity() {
		super.finish();
	}

	public String getResult() {
		return mResult;
	}


	@Override
	public void onBackClick(View backBtn) {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}else{
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both back branches return true, consuming the key so the default handling does not also
		// finish the activity while the page is going back.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}else{
				this.finish();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy, and clearing the field makes the null
		// check skip any second destroy.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}

}
