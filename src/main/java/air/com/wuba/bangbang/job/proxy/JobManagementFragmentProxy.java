/*
 * Loads job-optimization data into this proxy's own JobOptimizeVo and hands that object to the
 * caller. getOptimizeData picks the first request type from the user's VIP level, and each parsed
 * loadData response posts a message whose what is that type. mCallbackHandler then finishes
 * non-VIP users after type 0, or walks VIP users through types 1, 2 and 3 before finishing. The
 * finish sends GET_OPTIMIZE_DATA_RESULT with mOptimizeVo as data, and an HTTP failure at any step
 * sends GET_OPTIMIZE_DATA_ERROR and ends the chain.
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

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobManagementFragmentProxy extends BaseProxy {

	public static final String GET_OPTIMIZE_DATA_RESULT = "GET_OPTIMIZE_DATA_RESULT";

	public static final String GET_OPTIMIZE_DATA_ERROR = "GET_OPTIMIZE_DATA_ERROR";

	public static final int TYPE_OPTIMIZE_REFRESH = 1;

	public static final int TYPE_OPTIMIZE_BOUTIQUE = 2;

	public static final int TYPE_OPTIMIZE_EXTEND_BOUTIQUE = 3;

	public static final int TYPE_OPTIMIZE_NORMAL_REFRESH = 0;

	public static final int NOT_ZP_USER = -1;

	public static final int ZP_USER = 0;

	public static final int ZP_USER_VIP = 1;

	/**
	 * One instance per proxy, passed by reference in the result entity and not cleared between
	 * calls, so an array from an earlier run stays until a later response overwrites it.
	 */
	public JobOptimizeVo mOptimizeVo = new JobOptimizeVo();

	public JobManagementFragmentProxy(Handler callbackHandler) {
		super(callbackHandler);
	}

	public JobManagementFragmentProxy(Handler callbackHandler, Context context) {
		super(callbackHandler, context);
	}

	public void getOptimizeData() {
		User user = User.getInstance();
		// Any positive isVip value takes the three-request VIP chain; zero or negative takes the
		// single normal request.
		if (user.isVip() > 0) {
			getOptimizeRefreshData();
		} else {
			getOptimizeNormalRefreshData();
		}
	}

	private void getOptimizeDataFinish() {
		Logger.d(getTag(), "getOptimizeDataFinish");
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_OPTIMIZE_DATA_RESULT);
		entity.setData(mOptimizeVo);
		callback(entity);
	}

	private Handler mCallbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what is the type that just finished: 0 and 3 end the chain, while 1 and 2 start the
			// next type, so a VIP run makes three requests when none fails.
			switch (msg.what) {
			case TYPE_OPTIMIZE_NORMAL_REFRESH:
				getOptimizeDataFinish();
				break;
			case TYPE_OPTIMIZE_REFRESH:
				loadData(TYPE_OPTIMIZE_BOUTIQUE);
				break;
			case TYPE_OPTIMIZE_BOUTIQUE:
				loadData(TYPE_OPTIMIZE_EXTEND_BOUTIQUE);
				break;
			case TYPE_OPTIMIZE_EXTEND_BOUTIQUE:
				getOptimizeDataFinish();
				break;
			default:
				break;
			}
		}
	};

	private void getOptimizeRefreshData() {
		loadData(TYPE_OPTIMIZE_REFRESH);
	}

	private void getOptimizeNormalRefreshData() {
		loadData(TYPE_OPTIMIZE_NORMAL_REFRESH);
	}

	private void loadData(final int type) {
		HttpClient httpClient = new HttpClient();
		User user = User.getInstance();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("type", type);

		httpClient.post(JobInterfaceConfig.GET_OPTIMIZE_URL, params,
				new HttpResponse() {

					@Override
					public void onSuccess(int responseCode, Header[] header,
							byte[] data) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(new String(data));
							Logger.d(getTag(), "type:", type, jsonObject);
							// A non-zero respCode skips storing this section but still reaches the
							// message, so the chain moves on and the caller still gets
							// GET_OPTIMIZE_DATA_RESULT.
							if (jsonObject.getString("respCode").equals("0")) {
								JSONObject jsonObj = new JSONObject(
										jsonObject.getString("respData"));
								JSONArray jsonArr = jsonObj
										.getJSONArray("result");
								setOptimizeData(type, jsonArr);
							}
							// This runs only when parsing succeeds. After a JSON error no message
							// is sent and the caller never gets a callback; an HTTP failure reports
							// GET_OPTIMIZE_DATA_ERROR instead.
							Message msg = mCallbackHandler.obtainMessage(type);
							mCallbackHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(GET_OPTIMIZE_DATA_ERROR);
						// The error entity carries no data, and since no message is posted, the
						// remaining types for this run are never requested.
						JobManagementFragmentProxy.this.callback(entity);
					}
				});

	}

	/**
	 * Types 0 and 1 fill the same refresh array; any other type is ignored.
	 */
	private void setOptimizeData(int type, JSONArray jsonArr) {
		switch (type) {
		case TYPE_OPTIMIZE_NORMAL_REFRESH:
		case TYPE_OPTIMIZE_REFRESH:
			mOptimizeVo.setRefreshJobArr(jsonArr);
			break;
		case TYPE_OPTIMIZE_BOUTIQUE:
			mOptimizeVo.setSetBoutiqueArr(jsonArr);
			break;
		case TYPE_OPTIMIZE_EXTEND_BOUTIQUE:
			mOptimizeVo.setExtendBoutiqueArr(jsonArr);
			break;
		}
	}
}
