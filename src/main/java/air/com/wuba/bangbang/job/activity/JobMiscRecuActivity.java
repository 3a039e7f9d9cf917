/*
 * Shows a shareable web page in a WebView. onCreate takes the page URL, title, image URL and share
 * text from intent extras, fills any missing value from the user's company name or resources,
 * appends a query parameter and a user-agent suffix, and loads the page. The WebViewClient
 * intercepts links: a link containing the update share marker is posted through mHandler and
 * parsed by shareMiscRecu(String); the exact share link opens the share sheet with the page's own
 * values; a tel link opens the dialer. The head bar's right button also shares. onDestroy detaches
 * and destroys the WebView.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JobMiscRecuActivity extends BaseActivity implements
		IMHeadBar.IOnRightBtnClickListener, IMHeadBar.IOnBackClickListener {

	public static final String KEY_FOR_URL = "share_page_url";
	public static final String KEY_FOR_TITLE = "share_page_title";
	public static final String KEY_FOR_IMAGE_URL = "share_page_image_url";
	public static final String KEY_FOR_CONTENT = "share_page_content";
	public static final String KEY_FOR_COMPANY = "companyname";

	/**
	 * Query parameter name and value that appendUrlUA adds to the page URL.
	 */
	private static final String mUaHeaderKey = "bangbangorigin";
	private static final int mUaHeaderValue = 2;
	/**
	 * Must equal the whole decoded link, whereas mShareUrl_4_2 only needs to appear somewhere in
	 * it.
	 */
	private static final String mShareUrl = "bangbang:share";
	/**
	 * Matched against the entire link, so only "tel:" followed by digits counts. "tel:12345"
	 * matches; "tel:123-45" does not.
	 */
	private static final String mContactUrl = "tel:\\d+";

	private static final String mShareUrl_4_2 = "bangbangshareupdate";

	private IMProgressWebView mLoadSharePageWebview;

	private String mUrl;
	private String mTitle;
	private String mImageUrl;
	private String mContent;

	private static final String DEFAULT_IMAGE_URL = "http://img.58cdn.com.cn/ds/qiye/m/wzp_logo.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_misc_recu);

		// Returning here when there is no URL leaves the WebView unloaded and the back listener
		// unset.
		mUrl = appendUrlUA(getIntent().getStringExtra(KEY_FOR_URL));
		if (StringUtils.isNullOrEmpty(mUrl)) {
			return;
		}

		// Title fallback order: title extra, then company extra, then the user's company name,
		// then a resource default. The share-title suffix is added only on a fallback. Example: no
		// title and company extra "X" give "X" followed by the suffix.
		mTitle = getIntent().getStringExtra(KEY_FOR_TITLE);
		if (StringUtils.isNullOrEmpty(mTitle)) {
			String mCompany = getIntent().getStringExtra(KEY_FOR_COMPANY);
			if (StringUtils.isNullOrEmpty(mCompany)) {
				String companyName = User.getInstance().getJobUserInfo()
						.getCompanyname();
				if (StringUtils.isNullOrEmpty(companyName))
					mCompany = getResources().getString(
							R.string.job_misc_recu_company);
				else
					mCompany = companyName;
			}
			mTitle = mCompany
					+ getResources().getString(R.string.job_misc_recu_share_title);
		}

		mImageUrl = getIntent().getStringExtra(KEY_FOR_IMAGE_URL);
		if (StringUtils.isNullOrEmpty(mImageUrl))
			mImageUrl = DEFAULT_IMAGE_URL;

		mContent = getIntent().getStringExtra(KEY_FOR_CONTENT);
		if (StringUtils.isNullOrEmpty(mContent))
			mContent = getResources().getString(
					R.string.job_misc_recu_share_content);

		mLoadSharePageWebview = (IMProgressWebView) findViewById(R.id.job_misc_recu_wv_load_sharepage);
		WebSettings webSettings = mLoadSharePageWebview.getSettings();

		String user_agent = webSettings.getUserAgentString();
		// A fixed marker is appended to the WebView's default user agent.
		user_agent += " bangbang 4.2.0";
		webSettings.setUserAgentString(user_agent);


		// Runs before loadUrl, ahead of the first page request.
		WebviewUtils.synCookies();

		mLoadSharePageWebview.loadUrl(mUrl);
		mLoadSharePageWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;
				String webUrl = "";
				try {
					// Links are decoded as UTF-8 before matching. A malformed percent escape
					// throws, and returning false lets the WebView load the raw link itself.
					webUrl = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}
				// Checks run in this order and the first hit wins. Returning true stops the
				// WebView from navigating to the link.
				if(webUrl.contains(mShareUrl_4_2)){
					ret = true;
					Bundle bundle = new Bundle();
					bundle.putString("url", webUrl);
					// The decoded link goes to mHandler under "url", which picks the plain or
					// parsing share.
					Message message = new Message();
					message.setData(bundle);
					mHandler.sendMessage(message);
				}else if (webUrl.equals(mShareUrl)) {
					ret = true;
					shareMiscRecu();
				} else if (isContactUrl(webUrl)) {
					ret = true;
					callContact(webUrl);
				}
				return ret;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		IMHeadBar mHeadBar = (IMHeadBar) findViewById(R.id.job_misc_recu_headbar);
		mHeadBar.setOnBackClickListener(this);
	}

	private String appendUrlUA(String url) {
		if (StringUtils.isNullOrEmpty(url)) {
			return url;
		}
		// Uses "&" when the URL already has a query and "?" otherwise. Example: "a?x=1" becomes
		// "a?x=1&" + key + "=2", and "a" becomes "a?" + key + "=2".
		return url + (url.contains("?") ? "&" : "?") + mUaHeaderKey + "="
				+ mUaHeaderValue;
	}

	@Override
	public void onRightBtnClick(View view) {
		shareMiscRecu();
	}

	private boolean isContactUrl(String url) {
		Pattern pattern = Pattern.compile(mContactUrl);
		Matcher match = pattern.matcher(url);
		return match.matches();
	}

	private void callContact(String tel) {
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent intent = new Intent("android.intent.action.DIAL",
				Uri.parse(tel));
		startActivity(intent);
	}

	private void shareMiscRecu() {
		Logger.trace("zpmisc_recu_share_button_click",String.valueOf(User.getInstance().isVip()));
		Logger.trace("common_share_click");
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setTitle(mTitle);
		shareInfo.setText(mContent);
		shareInfo.setImageUrl(mImageUrl);
		shareInfo.setUrl(mUrl);
		shareInfo.setNotNeedTittlePrex(true);
		new ShareFragment().open(getSupportFragmentManager(), shareInfo,
				new ShareCallBack() {

					@Override
					public void onShare(ShareInfo info) {
					}

					@Override
					public void onError(ShareInfo info, String msg) {
					}

					@Override
					public void onComplete(ShareInfo info) {
						// After a finished share, the chosen platform's enum name is logged.
						Logger.trace("zpmisc_recu_share_type", String.valueOf(User
								.getInstance().isVip()), "sharetype", info
								.getSharePlatform().name());
					}

					@Override
					public void onCancel(ShareInfo info) {
					}
				});
	}

	/**
	 * Reads segments that open with "{-}" and close with "{;}": first the page URL, then an image
	 * segment that is skipped, then the title. The share text runs from the last "{-}" to one
	 * character before the end. Example: "s{-}U{;}{-}I{;}{-}T{;}{-}D!" gives url "U", title "T"
	 * and text "D". The parameter hides the field, so the fallbacks read this.mUrl.
	 */
	private void shareMiscRecu(String mUrl){
		Logger.trace("zpmisc_recu_share_button_click",String.valueOf(User.getInstance().isVip()));
		Logger.trace("common_share_click");
		String url;
		String imgurl;
		String title;
		String detail;
		try {
		  // If a closing "{;}" is missing, end_loc is -1 and substring throws. The catch below
		  // then returns without sharing.
		  int start_loc = mUrl.indexOf("{-}", 0);
		  int end_loc = mUrl.indexOf("{;}", start_loc);
		  url = mUrl.substring(start_loc + 3, end_loc);
		  // An empty segment falls back to the page's own URL, title or text.
		  if (StringUtils.isNullOrEmpty(url))
			url = this.mUrl;

		  // 跳过图片段，始终使用默认图片
		  start_loc = mUrl.indexOf("{-}", end_loc);
		  end_loc = mUrl.indexOf("{;}", start_loc);
		  // The image segment's position is still read so the title search starts after it, but
		  // the default image is always used.
		  imgurl = DEFAULT_IMAGE_URL;

		  start_loc = mUrl.indexOf("{-}", end_loc);
		  end_loc = mUrl.indexOf("{;}", start_loc);
		  title = mUrl.substring(start_loc + 3, end_loc);
		  if (StringUtils.isNullOrEmpty(title))
			title = mTitle;

		  // The final character of the link is dropped from the share text.
		  detail = mUrl.substring(mUrl.indexOf("{-}", end_loc) + 3, mUrl.length()-1);
		  if (StringUtils.isNullOrEmpty(detail))
			detail = mContent;
	  } catch (Exception e) {
		e.printStackTrace();
		return;
	  }

		  ShareInfo shareInfo = new ShareInfo();
		  shareInfo.setTitle(title);
		  shareInfo.setText(detail);
		  shareInfo.setImageUrl(imgurl);
		  shareInfo.setUrl(url);
		  shareInfo.setNotNeedTittlePrex(true);
		  new ShareFragment().open(getSupportFragmentManager(), shareInfo,
		      new ShareCallBack() {

	  		@Override	
	  		public void onShare(ShareInfo info) {
	  		}
	  		
	  		@Override
	  		public void onError(ShareInfo info, String msg) {
	  		}
	  		
	  		@Override
  			public void onComplete(ShareInfo info) {
	  			Logger.trace("zpmisc_recu_share_type",String.valueOf(User.getInstance().isVip()),"sharetype",info.getSharePlatform().name());
		  	}
	  		
		  	@Override
		  	public void onCancel(ShareInfo info) {
		  	}
	  		});
	}


	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onDestroy() {
		// The WebView is removed from its parent before destroy is called on it.
		if (mLoadSharePageWebview != null) {
			ViewGroup viewGroup = (ViewGroup) mLoadSharePageWebview.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(mLoadSharePageWebview);
			}
			mLoadSharePageWebview.destroy();
		}
		super.onDestroy();
	}
	
	private void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		Logger.d(getTag(), User.getInstance().getPPU());
		cookieManager.setCookie(url, User.getInstance().getPPU());
		
		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Created with the activity on its thread. A message with an empty "url" falls back to the
	 * plain share, and any other "url" goes to the parsing share.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String url = msg.getData().getString("url");
			if(StringUtils.isNullOrEmpty(url))
			{
				shareMiscRecu();
			}
			else
				shareMiscRecu(url);
		}
	};
	  
}
