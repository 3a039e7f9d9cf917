/*
 * Shows one micro property page in a web view: a HouseMicroVo arrives under KEY_MICRO_HOUSE, its
 * URL is loaded after cookies are synced, and its village name replaces the head bar title.
 * onCreate runs view setup, then data loading, then listener wiring, so the web view and head bar
 * exist before initializeData and setListener use them. The head bar's right button asks the
 * loaded page to share itself through the page's own JavaScript. Back key presses step back
 * through the web view history before closing the screen.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.component.RichWebView;
import air.com.wuba.bangbang.house.model.vo.HouseMicroVo;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class HouseMicroDetailActivity extends BaseActivity {

	// 我的微房产详情
	private RichWebView mWebView;
	private IMHeadBar mMicroHB;
	private HouseMicroVo mHouseMicroVo;
	/**
	 * Intent extra key under which the caller puts a Serializable HouseMicroVo; initializeData
	 * reads it back with getSerializableExtra.
	 */
	public static final String KEY_MICRO_HOUSE = "HouseMicroDetailActivity.key_micro_house";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initializeView();

		initializeData();

		setListener();

	}

	private void setListener() {
		mMicroHB.setRightButtonClickable(true);
		mMicroHB.setOnRightBtnClickListener(new IMHeadBar.IOnRightBtnClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				// 分享
				share();
			}
		});
	}

	private void initializeView() {
		setContentView(R.layout.activity_house_accurate_webview);

		mMicroHB = (IMHeadBar) findViewById(R.id.my_money_headbar);
		mMicroHB.enableDefaultBackEvent(this);
		// Placeholder title until initializeData overwrites it with the village name.
		mMicroHB.setTitle("我的微房产");
		mMicroHB.setRightButtonVisibility(View.VISIBLE);
		mMicroHB.setRightButtonText("分享");

		mWebView = (RichWebView) findViewById(R.id.webView);
		mWebView.init(this);

	}

	private void initializeData() {
		// The extra is expected to be present, since mUrl and mVillageName are read from it right
		// after.
		mHouseMicroVo = (HouseMicroVo) getIntent().getSerializableExtra(
				KEY_MICRO_HOUSE);

		String reqUrl = mHouseMicroVo.mUrl;

		// Called before the page load, so whatever it writes is in place when the request goes
		// out.
		WebviewUtils.synCookies();

		mWebView.ppuLoadUrl(reqUrl);

		// 设置名称
		mMicroHB.setTitle(mHouseMicroVo.mVillageName);
	}

	/**
	 * Writes the user's PPU value plus domain, path, version and IMEI entries as separate cookies
	 * for url, then flushes them to storage.
	 */
	private void synCookies(Context context, String url) {

		// CookieSyncManager.getInstance only works after createInstance, so this has to run before
		// the sync call at the end.
		CookieSyncManager.createInstance(context);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		cookieManager.setCookie(url, User.getInstance().getPPU());
		cookieManager.setCookie(url, "Domain=portal.example");
		cookieManager.setCookie(url, "Path=/");
		cookieManager.setCookie(url, "Version=1");
		cookieManager.setCookie(url,
				"IMEI=" + AndroidUtil.getIMEI(HouseMicroDetailActivity.this));
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;

		// The back key is consumed here by returning true, so the base class never sees it; every
		// other key falls through to super.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}

			ret = true;

			break;
		}
		default: {

			ret = super.onKeyDown(keyCode, event);

			break;
		}
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and clearing the field keep a second onDestroy from touching a web view
		// that was already destroyed.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}

	private void share() { // 分享

		// Runs the page's own share() function, and the busy indicator is cleared right after the
		// call.
		mWebView.loadUrl("javascript:share()");
		setOnBusy(false);
	}

}
