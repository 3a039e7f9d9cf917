/*
 * Shows a job detail page in a web view loaded from a URL passed in the launching intent, with a
 * tappable error panel for retrying a failed load. When the intent also carries a
 * JobJobManagerListVo, a button bar lets the user close or recover that job, or request share
 * info, through a JobJobManagerProxy. Replies arrive in onResponse, which finishes with a result
 * code, toggles the buttons and reloads the page, or opens a share fragment. The isWebViewError
 * flag carries a failure from onReceivedError to onPageFinished, so a page that finishes after an
 * error still shows the error panel.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.vo.JobJobManagerListVo;
import air.com.wuba.bangbang.job.proxy.JobJobManagerProxy;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMProgressWebView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.io.Serializable;

/**
 * 职位详情页面
 */
public class InfomationDetailActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, View.OnClickListener {

	private IMHeadBar mHeadBar;
	private IMProgressWebView mWebView;
	private IMLinearLayout mErrorLayout;

	private IMLinearLayout mButtonBar;
	private IMTextView mCloseButt;
	private IMTextView mShareButt;

	/**
	 * Intent extra keys read in onCreate: the page title, the URL to load, and a Serializable item
	 * that enables the job buttons.
	 */
	public static final String GET_TITLE = "GET_TITLE";
	public static final String GET_POST_URL = "GET_POST_URL";
	public static final String GET_VO = "GET_VO";

	/**
	 * Starts empty and stays empty when GET_POST_URL is absent; loadUrl then shows an alert.
	 */
	private String url = "";
	private Serializable vo;
	private JobJobManagerProxy mProxy;

	/**
	 * Set in onReceivedError and cleared only when the error panel is tapped to retry.
	 */
	private boolean isWebViewError = false;

	/**
	 * Result codes given to setResult after a successful close or recover reply.
	 */
	public static final int CLOSE_JOB_OK = 91201;
	public static final int RECOVER_JOB_OK = 91202;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_infomation_detail);
		mProxy = new JobJobManagerProxy(getProxyCallbackHandler(), this);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (intent.hasExtra(GET_POST_URL)) {
			url = b.getString(GET_POST_URL);
		}
		if (intent.hasExtra(GET_VO)) {
			vo = b.getSerializable(GET_VO);
		}
		// Must run after url and vo are read, because initButtonBar checks vo and showDetail loads
		// url; the title is set afterwards because mHeadBar is assigned inside init.
		init();
		if (intent.hasExtra(GET_TITLE)) {
			mHeadBar.setTitle(b.getString(GET_TITLE));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.infomation_detail_head_bar);
		mHeadBar.setOnBackClickListener(this);

		mWebView = (IMProgressWebView) findViewById(R.id.infomation_detail_webview);
		initButtonBar();

		mErrorLayout = (IMLinearLayout) findViewById(R.id.infomation_detail_error_layout);
		mErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isWebViewError = false;
				loadUrl(url);
			}
		});

		showDetail();
	}

	private void initButtonBar() {
		// Without a JobJobManagerListVo the button views are never looked up and no click
		// listeners are attached.
		if (vo != null && vo instanceof JobJobManagerListVo) {
			mButtonBar = (IMLinearLayout) findViewById(R.id.infomation_detail_button_bar);
			mCloseButt = (IMTextView) findViewById(R.id.infomation_detail_close_butt);
			mShareButt = (IMTextView) findViewById(R.id.infomation_detail_share_butt);

			// Job state 0 offers recovery with share disabled, except for info states 4 and 5,
			// where the bar keeps its layout visibility and the close button its layout text.
			if (((JobJobManagerListVo) vo).getJobState() == 0) {
				if (((JobJobManagerListVo) vo).getInfoState() != 4
						&& ((JobJobManagerListVo) vo).getInfoState() != 5) {
					mButtonBar.setVisibility(View.VISIBLE);
					mCloseButt.setText(getResources().getString(
							R.string.job_jobdetail_recover_butt));
					mCloseButt.setTextColor(getResources().getColor(
							R.color.job_yellow_color));
					mShareButt.setTextColor(getResources().getColor(
							R.color.light_gray_text));
					mShareButt.setEnabled(false);
				}
			} else if (((JobJobManagerListVo) vo).getJobState() != 3) {
					// Any job state other than 0 and 3 offers closing; state 3 leaves the bar as
					// laid out.
					mButtonBar.setVisibility(View.VISIBLE);

				mCloseButt.setText(getResources().getString(
						R.string.job_jobdetail_close_butt));
				// Job class 11 shows the close label but greys it out and disables it.
				if (((JobJobManagerListVo) vo).getJobClass() == 11) {
					mCloseButt.setEnabled(false);
					mCloseButt.setTextColor(getResources().getColor(
							R.color.light_gray_text));
				}else{
					mCloseButt.setEnabled(true);
					mCloseButt.setTextColor(getResources().getColor(
							R.color.dark_gray_text));
				}
				mShareButt.setTextColor(getResources().getColor(
						R.color.job_yellow_color));
			}
			// Listeners are attached in every vo case, even when the bar was not made visible.
			mCloseButt.setOnClickListener(this);
			mShareButt.setOnClickListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	private void showDetail() {
		// Cleared again in onPageFinished or onReceivedError.
		setOnBusy(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps link navigation inside this web view instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("loadingFinished", "Finished loading URL: " + url);
				setOnBusy(false);
				// onPageFinished also fires after a failed load, so the flag decides which view to
				// show.
				if (isWebViewError) {
					mWebView.setVisibility(View.GONE);
					mErrorLayout.setVisibility(View.VISIBLE);
				} else {
					mWebView.setVisibility(View.VISIBLE);
					mErrorLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				Log.e("loadingError", "Error: " + description);
				setOnBusy(false);
				mWebView.setVisibility(View.GONE);
				mErrorLayout.setVisibility(View.VISIBLE);
				isWebViewError = true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		loadUrl(url);
	}

	public void loadUrl(String url) {
		Logger.d(getTag(), "loadUrl:" + url);
		// An empty URL only raises an alert; the load below is still attempted.
		if (StringUtils.isNullOrEmpty(url)) {
			Crouton.makeText(this, "简历url为空！", Style.ALERT).show();
		}
		if (mWebView != null) {
			mWebView.loadUrl(url);
			mWebView.reload();
			// Hides the error panel while loading; onPageFinished shows it again if isWebViewError
			// is still set.
			mErrorLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.infomation_detail_close_butt:
			String closeType = "close";
			// The action is chosen by the button's current label rather than by vo, so after
			// setButtonBar flips the label the next tap does the opposite action.
			if (mCloseButt.getText().equals(
					getResources().getString(R.string.job_jobdetail_close_butt))) {
				initializeAlert(null,
						getResources().getString(R.string.job_job_close_tip),
						getResources().getString(R.string.ok), getResources()
								.getString(R.string.cancel), null,
						(JobJobManagerListVo) vo, closeType);
			} else {
				initializeAlert(
						null,
						getResources().getString(R.string.job_job_recover_tip),
						getResources().getString(R.string.ok),
						getResources().getString(R.string.cancel), null,
						(JobJobManagerListVo) vo, "restore");
				// Logs a trace event for the recover tap with the user's VIP value.
				Logger.trace("zp_zwgl_hfzw_click",
						Integer.toString(User.getInstance().isVip()));
			}
			break;
		case R.id.infomation_detail_share_butt:
			share();
			break;
		}
	}

	/**
	 * 弹出确认框，确认后按 type 执行关闭、恢复或取消推广
	 */
	private void initializeAlert(String title, String msg, String postTitle,
			String negativeTitle, View contentVeiw, final JobJobManagerListVo vo,
			final String type) {
		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setEditable(false);
		builder.setTitle(msg);
		builder.setContentView(contentVeiw);
		builder.setPositiveButton(postTitle, new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View view, int whichType) {
				// Confirming runs the proxy call matching type; "drop" is handled here but no
				// caller in this class passes it.
				if (type.equals("close")) {
					mProxy.closeJob(vo);
				} else if (type.equals("restore")) {
					mProxy.jobRecover(vo);
				} else if (type.equals("drop")) {
					mProxy.jobCancelPromotion(vo);
				}
			}
		});
		// A blank negative title hides the cancel button entirely.
		if (StringUtils.isNotBlank(negativeTitle)
				&& StringUtils.isNotEmpty(negativeTitle)) {
			builder.setNegativeButton(negativeTitle, new IMAlert.IOnClickListener() {

				@Override
				public void onClick(View view, int whichType) {
				}
			});
		} else {
			builder.setIsShowNegativeButton(View.GONE);
		}
		IMAlert ct = builder.create();

		ct.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back dismisses the dialog only on the first key event; returning false lets the
				// event continue.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
				}
				return false;
			}
		});
		ct.show();
	}

	private void share() {
		String infoid = "";
		// Share info is requested only when a job item exists; its reply is handled in onResponse.
		if (vo != null && vo instanceof JobJobManagerListVo) {
			infoid = ((JobJobManagerListVo) vo).getJobId();
			mProxy.getShareInfo(infoid);
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// On a non-zero error code the entity data's text is shown as an alert.
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
		} else {
			if (entity.getAction().equals("close_job")) {
				Intent intent = new Intent();
				intent.putExtra("prompt", entity.getData().toString());
				setResult(CLOSE_JOB_OK, intent);
				finish();
			} else if (entity.getAction().equals("recover_job")) {
				// Recovery keeps the activity open: buttons flip to the close state, the page
				// reloads after a delay, and RECOVER_JOB_OK is recorded for the caller.
				setButtonBar();
				delayReloadUrl();
				setResult(RECOVER_JOB_OK);
			} else if(entity.getAction().equals("ACTION_GET_SHARE_INFO")){
				ShareInfo shareInfo = (ShareInfo) entity.getData();
				final ShareFragment mShareFragment = new ShareFragment();
				mShareFragment.open(getSupportFragmentManager(), shareInfo);
			}

		}
	}
	
	private void delayReloadUrl(){
		//职位恢复之后，延迟一秒带新的 temp 参数刷新显示页面
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				// Replaces any existing temp parameter and everything after it; for example
				// "a?id=5&temp=100" becomes "a?id=5&temp=" plus the current millis, and a URL
				// without one simply gets the parameter appended.
				int position = url.indexOf("&temp=");
				String base = position >= 0 ? url.substring(0, position) : url;
				url = base + "&temp="
						+ System.currentTimeMillis();
				loadUrl(url);
			}
		};
		// Runs once, one second after the recover reply.
		handler.postDelayed(r, 1000);
	}

	private void setButtonBar() {
		// Toggles by the current label: the close state becomes recover with share disabled, and
		// any other label becomes close with share enabled.
		if (mCloseButt.getText().equals(
				getResources().getString(R.string.job_jobdetail_close_butt))) {
			mCloseButt.setText(getResources().getString(
					R.string.job_jobdetail_recover_butt));
			mCloseButt.setTextColor(getResources().getColor(
					R.color.job_yellow_color));
			mShareButt.setTextColor(getResources().getColor(
					R.color.light_gray_text));
			mShareButt.setEnabled(false);
		} else {
			mCloseButt.setText(getResources().getString(
					R.string.job_jobdetail_close_butt));
			mCloseButt.setTextColor(getResources().getColor(
					R.color.dark_gray_text));
			mShareButt.setTextColor(getResources().getColor(
					R.color.job_yellow_color));
			mShareButt.setEnabled(true);
		}
	}

}
