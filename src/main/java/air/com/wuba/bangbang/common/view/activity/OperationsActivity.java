/*
 * Shows a promotional web page in a RichWebView and links it to native actions. onCreate adds
 * industry, position and platform query parameters to the link from the intent and loads it. A
 * custom WebViewClient catches any link carrying the update command and starts a job update check
 * in place of navigating. The two JS bridge methods open native screens or install or launch
 * another app. The static starters choose between the system browser and this activity. The static
 * noSendJobUpdateNofi flag is set when an update check starts here and cleared when the activity
 * is destroyed.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.model.DownLoadApkModel;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.OperationsProxy;
import air.com.wuba.bangbang.common.update.JobUpdateProxy;
import air.com.wuba.bangbang.common.update.UpdateInfo;
import air.com.wuba.bangbang.common.update.UpdateProxy;
import air.com.wuba.bangbang.common.utils.InstallUtil;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptMethod;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptRequest;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.component.RichWebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 运营活动界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class OperationsActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener  {

	/**
	 * startOperationsActivity(Context, String, String, String) only accepts a URL that contains
	 * one of these two prefixes.
	 */
	public static final String OPERATION_URL_1 = "http://";

	public static final String OPERATION_URL_2 = "https://";

	/**
	 * Intent extra keys written by both startOperationsActivity overloads and read in onCreate.
	 */
	public static final String LINK_URL = "link_url";
	public static final String ADVERTISEMENT_TYPE = "advertisement_type";

	// js桥接发过来的更新app指令
	public static final String BANGBANG_UPDATE = "bangbang:update_app_version";

	/**
	 * Static, so one value is shared by every instance. checkUpdate sets it to true and onDestroy
	 * sets it back to false.
	 */
	public static boolean noSendJobUpdateNofi = false;
	
	private IMHeadBar mHeadBar;
	private RichWebView mWebView;
	
	private UpdateProxy updateProxy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_operations_activity);
		// Created before the early return below, so downloadApk can always use it.
		updateProxy = new UpdateProxy(this);

		Intent intent = getIntent();
		String link_url = intent.getStringExtra(LINK_URL);
		String advertisementType = intent.getStringExtra(ADVERTISEMENT_TYPE);
		// When both extras are missing, the method returns before the views are bound, so mWebView
		// stays null. onDestroy checks for that.
		if (link_url == null && advertisementType == null) {
			return;
		}
		
		mHeadBar = (IMHeadBar)findViewById(R.id.common_operations_head_bar);
		mWebView = (RichWebView)findViewById(R.id.common_operations_web_view);
		mWebView.init(this);
		
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setTitle("帮帮有礼");
		
		// 判断是否拼接参数
		String params = "?industry=" + User.getInstance().getIndustryID() + "&pos=" + advertisementType + "&platform=android";
		// Appends the parameters only when this exact string is not already in the link. For
		// example, industry 3 and pos "a" give "?industry=3&pos=a&platform=android".
		if (link_url.indexOf(params) == -1) {
			link_url += params;
		}
		
		Logger.d(getTag(), "url=" + link_url);
		mWebView.ppuLoadUrl(link_url);
		mWebView.getOrignalWebView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Stays false unless the update command is found, so the WebView loads every other
				// URL itself. Returning true stops that navigation.
				boolean flag = false;
				try {
					// Decodes as UTF-8 first, so a percent-encoded command still matches. If
					// decoding fails, flag stays false and the URL loads normally.
					String url_info = URLDecoder.decode(url, "utf-8");
					if (url_info.contains(BANGBANG_UPDATE)) {
						checkUpdate();
						flag = true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return flag;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Clears the busy indicator once the page has loaded.
				OperationsActivity.this.setOnBusy(false);
				
			}

		});
		// 统计点击事件；
		String city = SharedPreferencesUtil.getInstance(this).getString(
				"locate_city", "");

		// Records the page view together with the stored located city, or an empty string when
		// none is saved.
		Logger.trace(CommonReportLogData.OPERATION_VIEW_CLICK, "", "city",
				city);
	}

	public void onBackClick(View v) {
		this.finish();
	}

	public static boolean startOperationsActivity(Context mContext,
			String url, String type, String browser) {
		boolean flag = false;
		if (!StringUtils.isNullOrEmpty(url) && (url.contains(OPERATION_URL_1) || url.contains(OPERATION_URL_2))) {
			if ("1".equals(browser)) {
				// 系统浏览器
				Intent gotoSomeDetail = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				mContext.startActivity(gotoSomeDetail);
				flag = true;
			} else {
				Intent gotoSomeDetail = new Intent(mContext, OperationsActivity.class);
				gotoSomeDetail.putExtra(LINK_URL, url).putExtra(ADVERTISEMENT_TYPE, type);
				mContext.startActivity(gotoSomeDetail);
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Looks up the advertisement for the type and does nothing if there is none or its link is
	 * null. Unlike the other overload, it does not check the URL scheme and returns no result.
	 */
	public static void startOperationsActivity(Context mContext, String type) {
		Advertisement advertisement = OperationsUtils
				.getAdvertisement(type);
		if (advertisement == null || advertisement.getLinkUrl() == null) {
			return;
		}
		if ("1".equals(advertisement.getBrowser())) {
			// 系统浏览器
			Intent gotoSomeDetail = new Intent(Intent.ACTION_VIEW,
					Uri.parse(advertisement.getLinkUrl()));
			mContext.startActivity(gotoSomeDetail);
		} else {
			Intent gotoSomeDetail = new Intent(mContext, OperationsActivity.class);
			gotoSomeDetail.putExtra(LINK_URL, advertisement.getLinkUrl()).putExtra(ADVERTISEMENT_TYPE, type);
			mContext.startActivity(gotoSomeDetail);
		}
	}

	@Override
	public void onDestroy() {
		noSendJobUpdateNofi = false;
		if (mWebView != null) {
			// Removes the WebView from its parent before destroy().
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			if (parent != null) {
				parent.removeView(mWebView);
			}
			mWebView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		// Set before autoCheck runs, so the flag is already true during the check. It stays true
		// until onDestroy.
		noSendJobUpdateNofi = true;
		Logger.trace("job_advertisement_update_click");
		JobUpdateProxy jobUpdateProxy = new JobUpdateProxy(OperationsActivity.this);
		jobUpdateProxy.autoCheck(OperationsActivity.this);
	}
	
	/**
	 * 跳转到原生界面
	 * 
	 * @param request
	 * @param respond
	 */
	@JavaScriptMethod(jsCmd = "goNativeView")
	public void goNativeView(JavaScriptRequest request,
			JavaScriptResponse respond) {
		Logger.d(getTag(),
				"js 发送的指令名称:" + request.getCmd(),
				"js 发送的指令参数:" + request.getParams());
		// The page must send at least two String entries: the delegate name, then the finish flag.
		// Fewer entries throw IndexOutOfBoundsException, and a non-String entry throws
		// ClassCastException.
		ArrayList<Object> datas = request.getParams();
		String delegate = (String)datas.get(0);
		String isFinish = (String)datas.get(1);
		
		// The delegate is mapped to a command. An empty result sends no notification, but the
		// finish flag is still checked.
		String cmd = OperationsProxy.forNativeActivity(delegate);

		if (StringUtils.isNotEmpty(cmd)) {
			NotifyEntity nEntity = new NotifyEntity();
			nEntity.setCmd(cmd);
			NewNotify.getInstance().sendNotify(
					"open_operations_native_view_notify", nEntity);
		}
		
		// Only the exact value "finish" closes this page, and only after the notification has been
		// sent.
		if ("finish".equals(isFinish)) {
			finish();
		}
	}
	
	/**
	 * 原生app自动下载安装
	 * 
	 * @param request
	 * @param respond
	 */
	@JavaScriptMethod(jsCmd = "downloadApk")
	public void downloadApk(JavaScriptRequest request,
			JavaScriptResponse respond) {
		Logger.d(getTag(),
				"js 发送的指令名称:" + request.getCmd(),
				"js 发送的指令参数:" + request.getParams());
		ArrayList<Object> datas = request.getParams();
		// The first entry is a JSON string describing the app, and the second is the finish flag,
		// as in goNativeView.
		String params = (String)datas.get(0);
		String isFinish = (String)datas.get(1);
		
		DownLoadApkModel downLoadApkModel = null;
		try {
			// If parsing fails, downLoadApkModel stays null, so nothing is launched or downloaded.
			downLoadApkModel = JsonUtils.getDataFromJson(params, DownLoadApkModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(downLoadApkModel != null && StringUtils.isNotEmpty(downLoadApkModel.getPackageName())){
			// An app that is already installed is launched. Otherwise a download starts only when
			// URL, version and app name are all non-empty.
			if(InstallUtil.isAppInstalled(this, downLoadApkModel.getPackageName())){
				InstallUtil.runOtherApp(this, downLoadApkModel.getPackageName());
			}else if(StringUtils.isNotEmpty(downLoadApkModel.getUrlApp()) && StringUtils.isNotEmpty(downLoadApkModel.getVersionApp())
					&& StringUtils.isNotEmpty(downLoadApkModel.getAppName())){
				UpdateInfo mUpdateinfo = new UpdateInfo();
				mUpdateinfo.setUrl(downLoadApkModel.getUrlApp());
				mUpdateinfo.setVersionNumber(downLoadApkModel.getVersionApp());
				updateProxy.informDownLoad(mUpdateinfo, "download_apk", downLoadApkModel.getAppName());
			}
		}

		if ("finish".equals(isFinish)) {
			finish();
		}
	}

}
