/*
 * Loads job-optimization data into the shared JobOptimizeVo singleton and reports one outcome,
 * guarded by a 15-second timeout. getOptimizeData calls initVo, arms the timer and starts a chain
 * of loadData requests: a single type 0 request for non-VIP users, or types 1, 2 and 3 in turn for
 * VIP users. Each response posts a message to mCallbackHandler keyed by request type. The handler
 * then starts the next request or records loadState and finishes, unless the timeout has already
 * reported.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobMainProxy extends BaseProxy {

	public static final int GET_OPTIMIZE_DATA_RESULT = 0;

	public static final int GET_OPTIMIZE_DATA_ERROR = 1;
	
	public static final int GET_OPTIMIZE_DATA_TIMEOUT = 2;

	private Handler mTimeHandler;

	/**
	 * Set by the timeout runnable and cleared at the start of each getOptimizeData; once true,
	 * later results are dropped.
	 */
	private Boolean mIsTimeout;

	public JobMainProxy(Handler callbackHandler, Context context) {
		super(callbackHandler, context);
	}

	public void getOptimizeData() {
		mIsTimeout = false;
		startTime();
		JobOptimizeVo.getInstance().initVo();
		User user = User.getInstance();
		if (user.isVip() > 0) {
			getOptimizeRefreshData();
		} else {
			getOptimizeNormalRefreshData();
		}
	}

	/**
	 * Both the normal finish and the timeout go through here; the flag check prevents a second
	 * callback, e.g. a response landing at 16 s after the timeout reported at 15 s.
	 */
	private void getOptimizeDataFinish(int type) {
		if (!mIsTimeout) {
			stopTime();
			Logger.d(getTag(), "getOptimizeDataFinish");
			ProxyEntity entity = new ProxyEntity();
			entity.setAction(type + "");
			callback(entity);
		}
	}

	// msg.what is the request type; loadState: 1 = ok, 2 = failed, 3 = timed out
	@SuppressLint("HandlerLeak")
    private Handler mCallbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj is always the Boolean passed to obtainMessage in loadData, true only when the
			// response parsed and both result codes were "0".
			Boolean result = (Boolean) msg.obj;
			switch (msg.what) {
			case 0:
				if (result) {
					Logger.d(getTag(), "获取优化数据成功!");
					JobOptimizeVo.getInstance().loadState = 1;
					getOptimizeDataFinish(GET_OPTIMIZE_DATA_RESULT);
				} else {
					Logger.d(getTag(), "获取优化数据失败!");
					JobOptimizeVo.getInstance().loadState = 2;
					getOptimizeDataFinish(GET_OPTIMIZE_DATA_ERROR);
				}
				break;
			// VIP chain: each step records whether its section loaded and then starts the next
			// type, so a failed section does not stop the remaining requests.
			case 1:
				JobOptimizeVo.getInstance().loadRefreshJobOK = result;
				loadData(2);
				break;
			case 2:
				JobOptimizeVo.getInstance().loadSetBoutiqueOK = result;
				loadData(3);
				break;
			case 3:
				JobOptimizeVo.getInstance().loadExtendBoutiqueOK = result;
				// The VIP load succeeds if any one section loaded; e.g. refresh true, boutique
				// false and extend false still give loadState 1 and GET_OPTIMIZE_DATA_RESULT.
				if (JobOptimizeVo.getInstance().loadRefreshJobOK
						|| JobOptimizeVo.getInstance().loadSetBoutiqueOK
						|| JobOptimizeVo.getInstance().loadExtendBoutiqueOK) {
					Logger.d(getTag(), "获取优化数据成功!");
					JobOptimizeVo.getInstance().loadState = 1;
					getOptimizeDataFinish(GET_OPTIMIZE_DATA_RESULT);
				} else {
					Logger.d(getTag(), "获取优化数据失败!");
					JobOptimizeVo.getInstance().loadState = 2;
					getOptimizeDataFinish(GET_OPTIMIZE_DATA_ERROR);
				}
				break;
			default:
				break;
			}
		}
	};

	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.d(getTag(), "获取优化数据超时!");
			JobOptimizeVo.getInstance().loadState = 3;
			getOptimizeDataFinish(GET_OPTIMIZE_DATA_TIMEOUT);
			// Set after the finish call, while the flag is still false, so the timeout's own
			// callback goes out and only later finishes are suppressed; requests already running
			// are not cancelled.
			mIsTimeout = true;
		}
	};

	private void startTime() {
		// A new Handler binds to the calling thread's Looper, so getOptimizeData must run on a
		// thread that has one.
		mTimeHandler = new Handler();
		mTimeHandler.postDelayed(mTimeRunnable, 15 * 1000);
	}

	private void stopTime() {
		if (mTimeHandler != null) {
			mTimeHandler.removeCallbacks(mTimeRunnable);
			mTimeHandler = null;
		}
	}

	private void getOptimizeRefreshData() {
		loadData(1);
	}

	private void getOptimizeNormalRefreshData() {
		loadData(0);
	}

	private void loadData(final int type) {
		HttpClient httpClient = new HttpClient();
		User user = User.getInstance();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("type", type);
		
		httpClient.get(JobInterfaceConfig.GET_OPTIMIZE_URL, params, new HttpResponse() {

			@Override
			public void onSuccess(int responseCode, Header[] header, byte[] data) {
				JSONObject jsonObject;
				Boolean result;
				try {
					jsonObject = new JSONObject(new String(data));
					Logger.d(getTag(), "type:", type, jsonObject);
					if (jsonObject.getString("respCode").equals("0")) {
						JSONObject jsonObj = new JSONObject(jsonObject
								.getString("respData"));
						if (jsonObj.getString("resultcode").equals("0")) {
							JSONArray jsonArr = jsonObj.getJSONArray("result");
							setOptimizeData(type, jsonArr);
							result = true;
						} else {
							result = false;
						}
					} else {
						result = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					result = false;
				}

				// The message's what is the request type, which picks the handler case that
				// continues or ends the chain; a failed parse still sends it, with false.
				Message msg = mCallbackHandler.obtainMessage(type, result);
				mCallbackHandler.sendMessage(msg);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
		            Throwable error) {
				Logger.d(getTag(), "获取优化数据错误！");
				Message msg = mCallbackHandler.obtainMessage(type, false);
				mCallbackHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Types 0 and 1 are the normal and VIP forms of the refresh section and fill the same array.
	 */
	private void setOptimizeData(int type, JSONArray jsonArr) {
		switch (type) {
		case 0:
		case 1:
			JobOptimizeVo.getInstance().setRefreshJobArr(jsonArr);
			break;
		case 2:
			JobOptimizeVo.getInstance().setSetBoutiqueArr(jsonArr);
			break;
		case 3:
			JobOptimizeVo.getInstance().setExtendBoutiqueArr(jsonArr);
			break;
		}
	}
}
