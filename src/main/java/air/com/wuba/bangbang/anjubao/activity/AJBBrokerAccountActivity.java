/*
 * Shows the logged-in broker's account summary: avatar, account, company and several order counts.
 * onCreate binds the views, builds the per-user cache path and proxy, then starts LoadCacheTask.
 * That task parses any cached JSON off the main thread and feeds it through onResponse as a
 * success entity, so cached and fresh data render the same way. It then always marks the screen
 * busy and asks the proxy for fresh data. The proxy replies through onResponse with an ok or fail
 * action, and either reply clears the busy state.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoBrokerAccountVo;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoBrokerAccountProxy;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoFileUtils;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ShowStaticWebActivity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class AJBBrokerAccountActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener {

	/**
	 * The log tag is taken from AnjubaoMainActivity's class name, so log lines from here appear
	 * under that name.
	 */
	private static final String TAG = AnjubaoMainActivity.class.getSimpleName();
	// UI
	private IMHeadBar headerBar; 
	private IMImageView headPicView;
	private IMTextView tvUsername;// 账号
	private IMTextView tvCompany; // 公司
	private IMTextView tvAllCount;// 信息总数
	private IMTextView tvReceivedCount; // 接单数
	private IMTextView tvRejectedCount; // 未接单数
	private IMTextView tvOvertimeCount; // 超时数
	private IMTextView tvSawCount; 		// 查看总数
	private IMTextView tvDealedCount;   // 已处理

	/**
	 * Built in init and shared by every avatar load on this screen.
	 */
	private DisplayImageOptions options;
	private String introUrl;
	/**
	 * One cache file per user, e.g. uid 123 gives ".../anjubao_cache/broker_cache_123.json".
	 */
	private String cacheFilePath;
	private AnjubaoBrokerAccountProxy brokerAccountProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI and init must run before the task starts, because the task reads cacheFilePath
		// and brokerAccountProxy.
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_myanjubao");
		setContentView(R.layout.anjubao_broker_account_acvity);
		initUI();
		init();
		new LoadCacheTask().execute();
	}
	
	private void initUI() {
		headerBar = (IMHeadBar) findViewById(R.id.anjubao_broker_account_headbar);
		headerBar.setOnBackClickListener(this);
		headPicView = (IMImageView) findViewById(R.id.anjubao_broker_head_img);
		tvUsername = (IMTextView) findViewById(R.id.anjubao_broker_username);
		tvCompany = (IMTextView) findViewById(R.id.anjubao_broker_company);
		tvAllCount = (IMTextView) findViewById(R.id.broker_allcount);
		tvReceivedCount = (IMTextView) findViewById(R.id.broker_receivedcount);
		tvRejectedCount = (IMTextView) findViewById(R.id.broker_rejectedcount);
		tvOvertimeCount = (IMTextView) findViewById(R.id.broker_overtimecount);
		tvSawCount = (IMTextView) findViewById(R.id.broker_sawcount);
		tvDealedCount = (IMTextView) findViewById(R.id.broker_dealedcount);
		headerBar.setOnRightBtnClickListener(this);
		headerBar.setRightButtonText("功能介绍");
	}
	
	private void init() {
		introUrl = getIntent().getStringExtra("intro_url");
		cacheFilePath = "/data/data/air.com.wuba.bangbang/anjubao_cache" +
				File.separator + "broker_cache_" + User.getInstance().getUid() + ".json";
		
		// The proxy posts its results to this activity's callback handler, which delivers them to
		// onResponse.
		brokerAccountProxy = new AnjubaoBrokerAccountProxy(getProxyCallbackHandler(), this);
		brokerAccountProxy.setCachePath(cacheFilePath);
		
		// Empty URLs and failed loads both fall back to the same contact drawable. RGB_565 uses 2
		// bytes per pixel instead of 4, and the fade-in lasts 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.comm_contact_normal_online)
		.showImageOnFail(R.drawable.comm_contact_normal_online)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}
	
	/**
	 * 获取缓存文件流
	 */
	public InputStream getCacheStream() throws Exception {
		// Returns null rather than throwing when no cache exists yet, and LoadCacheTask treats
		// null as "nothing cached".
		File cacheFile = new File(cacheFilePath);
		return cacheFile.exists() ? new FileInputStream(cacheFile) : null;
	}
	
	@Override
	public void onBackClick(View v) {

		finish();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		
		Logger.d(TAG, "onResponse");
		if(entity!=null){
			String action = entity.getAction();
			if ("get_anjubao_broker_account_ok".equals(action)) {
				
				// The busy state is cleared for both the ok and fail actions.
				setOnBusy(false);
				AnjubaoBrokerAccountVo brokerAccountVo = (AnjubaoBrokerAccountVo)entity.getData();
				// 加载数据
				loadData(brokerAccountVo);
				
			} else if ("get_anjubao_broker_account_fail".equals(action)) {
				setOnBusy(false);
				showRequestFail();
			}
		}
	}
	
	/**
	 * A null value object leaves every view as it was.
	 */
	private void loadData(AnjubaoBrokerAccountVo brokerAccountVo) {
		if (brokerAccountVo != null) { 
			setHeadPic(brokerAccountVo.getHeadUrl());
			// The label prefix keeps this text non-empty, so the account and company views are
			// always overwritten, even when the name is missing.
			setTvData(tvUsername, "账号：" + (TextUtils.isEmpty(brokerAccountVo.getAccountName()) ? "" : brokerAccountVo.getAccountName()));
			setTvData(tvCompany, "公司：" + (TextUtils.isEmpty(brokerAccountVo.getCompany()) ? "" : brokerAccountVo.getCompany()));
			// Counts go through setTvData, which skips null or empty values. A count shown from
			// the cache therefore stays on screen if the fresh response leaves that field empty.
			setTvData(tvAllCount, brokerAccountVo.getAllCount()); 
			setTvData(tvReceivedCount, brokerAccountVo.getReceivedCount());
			setTvData(tvRejectedCount, brokerAccountVo.getRejectedCount());
			setTvData(tvOvertimeCount, brokerAccountVo.getOvertimeCount());
			setTvData(tvSawCount, brokerAccountVo.getSawCount());
			setTvData(tvDealedCount, brokerAccountVo.getDealedCount());
		}
	}
	
	private void setHeadPic(String headUrl) {
		// With no URL, nothing is loaded and the view keeps its current image.
		if (!StringUtils.isNullOrEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, headPicView, options, new SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					// A failure is only logged; the fallback drawable from options is what the
					// user sees.
					Logger.d(getTag(), "获取头像失败");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
				}
			});
		}
	}
	
	private void setTvData(IMTextView tv, String data) {
		if (!StringUtils.isNullOrEmpty(data)) {
			tv.setText(data);
		}
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Releases the proxy created in init when the activity is torn down.
		if (brokerAccountProxy != null) {
			brokerAccountProxy.destroy();
		}
	}

	@Override
	public void onRightBtnClick(View v) {

		ShowStaticWebActivity.startShowStaticWebActivity(this, introUrl, "功能介绍");
	}

	private void showRequestFail() {
		
		Crouton.makeText(AJBBrokerAccountActivity.this, "请求失败", Style.ALERT).show();
	}
	
	/**
	 * Reads and parses the cache on a background thread, then updates the UI and starts the
	 * network request on the main thread in onPostExecute.
	 */
	private class LoadCacheTask extends AsyncTask<Void, Void, AnjubaoBrokerAccountVo> {

		@Override
		protected AnjubaoBrokerAccountVo doInBackground(Void... params) {
			AnjubaoBrokerAccountVo brokerAccountVo = null;
			try {
				InputStream inputStream = getCacheStream();
				// With no cache file, the task returns null and no cached data is shown.
				if (inputStream == null) {
					return null;
				}
				String contentString = AnjubaoFileUtils.readFileToString(inputStream);
				
				brokerAccountVo = brokerAccountProxy.parseData(contentString);
			} catch (Exception e) {
				// Any read or parse error is logged, and the cache is treated as absent.
				Logger.e(TAG, "parse data exception", e);
			}
			return brokerAccountVo;
		}
		
		@Override
		protected void onPostExecute(AnjubaoBrokerAccountVo brokerAccountVo) {
			// Cached data is wrapped as an ok entity so that onResponse renders it the same way as
			// a server reply.
			if (brokerAccountVo != null) {
				ProxyEntity entity = new ProxyEntity();
				entity.setData(brokerAccountVo);
				entity.setAction("get_anjubao_broker_account_ok");
				onResponse(entity);
			}
			// Runs after any cached data is shown, so the busy state set here is only cleared by
			// the proxy's reply. The request is issued whether or not a cache existed.
			setOnBusy(true);
			brokerAccountProxy.getAnjubaoBrokerAccount();
		}
	}
}
