/*
 * Shows a new-house listing's detail page in a web view and turns actions raised by that page into
 * native screens. onCreate reads the listing from the intent extra "vo", loads its detail URL,
 * keeps the busy indicator on until the page finishes, and asks the proxy whether the user has a
 * bound store. onResponse caches that answer in mBindInfo. reportUser and onActivityResult share
 * mBindInfo to choose between binding a store first and reporting a customer, and both re-send the
 * store query when the answer is missing or stale.
 */
package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.newhouse.model.BindStoreInfoVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;
import air.com.wuba.bangbang.house.newhouse.proxy.HouseBuildingProxy;
import air.com.wuba.bangbang.template.utils.javascript.JSUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

/**
 * 
 * @description 作用：新房明细页
 * @see NewHouseDetailActivity
 * 
 */
public class NewHouseDetailActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, IMWebView.onPageFinishedListener {

	private NewHouseVo mData;// 新房信息

	/**
	 * Created in init so reportUser has an object before the proxy answers; onResponse replaces
	 * it, and if the fetched value is null reportUser does nothing.
	 */
	private BindStoreInfoVo mBindInfo;// 绑定店铺信息

	private IMHeadBar mHeadbar;// 头部

	private IMWebView mWebView;// webView

	private HouseBuildingProxy mProxy;// proxy

	private JSUtils mJSUtils;// 新房js命令处理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_new_house_detail_activity);
		// init must run first, because it sets mData, which the next line uses for the URL.
		init();
		String url = mData.getDetailurl();
		mWebView.loadUrl(url);
		mWebView.setOnPageFinishedListener(this);
		// Cleared only by onPageFinished, not by the store-query response.
		setOnBusy(true);
		mProxy = new HouseBuildingProxy(getProxyCallbackHandler(), this);
		mProxy.hasBindStore();
	}

	/**
	 * 初始化信息
	 */
	private void init() {
		mData = (NewHouseVo) getIntent().getSerializableExtra("vo");
		mBindInfo = new BindStoreInfoVo();
		mHeadbar = (IMHeadBar) findViewById(R.id.house_new_house_detail_headbar);
		mHeadbar.setOnBackClickListener(this);
		mWebView = (IMWebView) findViewById(R.id.house_new_house_detail_webview);
		initWebView();
	}

	/**
	 * 初始化webview
	 */
	private void initWebView() {
		Handler mHandler = new Handler();
		mJSUtils = new JSUtils();
		// Registered under the name "app", so page scripts can call app.executeCmd(json). The JSON
		// is parsed into a JSCommand bound to this activity and handed to mJSUtils, which uses the
		// web view and handler set below.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void executeCmd(String jsonStr) {
				final JSCommand jsCommand = new JSCommand();
				jsCommand.initWidthJSONString(jsonStr);
				jsCommand.setActivity(NewHouseDetailActivity.this);
				mJSUtils.onJSCommand(jsCommand);
			}
		}, "app");
		mJSUtils.setWebView(mWebView);
		mJSUtils.setHandler(mHandler);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		// Only the success action is handled; any other response leaves the previous mBindInfo in
		// place.
		if ("GET_HAS_BIND_STORE_SUCCESS_ACTION".equals(action)) {
			mBindInfo = (BindStoreInfoVo) entity.getData(); // 获取绑定信息
		}
	}

	/**
	 * js回调本地方法实现，查看位置
	 * 
	 * @param lat
	 *            经纬度纬度
	 * @param lng
	 *            经纬度经度
	 */
	public void showPosition(String lat, String lng) {
		Logger.d(getTag(), "showPosition" + lat + "|" + lng);
		Logger.trace("house_new_house_detail_map_click");
		double longitude = 0;
		double latitude = 0;
		// Each value stays 0 if its parse fails. Longitude is parsed first, so a bad lng such as
		// "abc" leaves both at 0, while a good lng with a bad lat sends the real longitude with
		// latitude 0.
		try {
			longitude = Double.parseDouble(lng);
			latitude = Double.parseDouble(lat);
		} catch (NumberFormatException e) {
			Logger.d(getTag(), "longitude number format exception");
		}
		Intent intent = new Intent(this, NewHouseMapActivity.class);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("vo", mData);
		startActivity(intent);
	}

	/**
	 * js回调本地方法实现，查看建筑活动资讯
	 */
	public void showNews() {
		Logger.d(getTag(), "showNews");
		Logger.trace("house_new_house_news_click");
		Intent intent = new Intent(this, NewConsulationActivity.class);
		intent.putExtra("vo", mData);
		startActivity(intent);
	}

	/**
	 * js回调本地方法实现，客户报备
	 * 
	 * @param buildingId
	 *            楼盘id
	 */
	public void reportUser(String buildingId) {
		Logger.d(getTag(), "reportUser" + buildingId);
		Logger.trace("house_new_house_detail_reportuser_click");
		if (mBindInfo != null) {// 信息获取到了
			// When the flag says the info was not fetched, the tap only re-sends the store query,
			// and the user must tap again after it arrives.
			if (mBindInfo.ismIsGet()) {// 获取绑定信息成功
				// An id of -1 means no store is bound, so the bind screen opens with request code
				// 10, whose result onActivityResult handles.
				if (mBindInfo.getId() == -1) {// 未绑定新房群
					Intent intent = new Intent(this,
							NewHouseBindStoreActivity.class);
					intent.putExtra("vo", mData);
					startActivityForResult(intent, 10);
				} else {
					// 已绑定新房群
					Intent intent = new Intent(this,
							NewHouseReportUserActivity.class);
					intent.putExtra("vo", mData);
					startActivity(intent);
				}
			} else {
				// 未获取到绑定信息
				mProxy.hasBindStore();
			}
		}
	}

	/**
	 * js回调本地方法实现，联系客户
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	public void contactUser(String phoneNumber) {
		Logger.d(getTag(), "contactUser" + phoneNumber);
		Logger.trace("house_new_house_detail_tel_click");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(getTag(), "requestcode" + requestCode + "resultcode"
				+ resultCode);
		switch (requestCode) {
		case 10:
			// Result code 10 from the bind screen means binding succeeded. mBindInfo is marked
			// fetched with id 0, so the next reportUser goes straight to the report screen. The
			// info is returned to this activity's caller under "bindInfo", and the query is
			// re-sent to replace the local values with server data.
			if (resultCode == 10) {
				if (mBindInfo != null) {
					mBindInfo.setmIsGet(true);
					mBindInfo.setId(0);
					mBindInfo.setName("");
				}
				Intent intent = new Intent();
				intent.putExtra("bindInfo", mBindInfo);
				setResult(Activity.RESULT_OK, intent);
				mProxy.hasBindStore();
			}
			break;
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onPageFinished() {
		setOnBusy(false);
	}
}
