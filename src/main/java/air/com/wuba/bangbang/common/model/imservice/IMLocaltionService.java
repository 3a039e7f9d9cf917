/*
 * Gets the device position through the Baidu location client and resolves it, through an HTTP
 * lookup, to city, area and business-district IDs and names, then reports to one caller-supplied
 * listener. Call init first, then getLocation. The client listener stops the client after its
 * first fix, stores changed coordinates in shared preferences and hands off to
 * request58LocationInfo. That method reuses the last LocationInfo when the coordinates match it;
 * otherwise it fetches and parses a JSON result and caches it. Every outcome goes through
 * invokeCallback, which posts a message so the listener runs on the handler's thread.
 */
package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class IMLocaltionService {

	private final String TAG = "IMLocaltionService";
	/**
	 * Overwritten in the constructor with the last saved coordinates.
	 */
	private double mLatitude = 0.0D;
	private double mLongtitude = 0.0D;
	private String mAddrss = "";
	/**
	 * Result of the last successful lookup; its coordinates are compared with mLatitude and
	 * mLongtitude to skip a repeat request.
	 */
	private LocationInfo mLastLocationInfo;
	private static IMLocaltionService instance;
	private Context mContext;
	private OnLocationListener mCallback;
	private LocationClient mLocationClient = null;
	/**
	 * Status codes carried in Message.what: FAIL_GPS when the client returns no location, SUCCESS,
	 * and FAIL_INFO when the lookup request or its parsing fails.
	 */
	private static final int FAIL_GPS = 0;
	private final int SUCCESS = 1;
	private final int FAIL_INFO = 9;

	private MyBDLocationListener mMyLocationListener;

	@SuppressLint("HandlerLeak")
	private final Handler callbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			if ((mCallback != null) && (msg != null)) {
				if (msg.what == SUCCESS) {
					mCallback.onSuccess(mLastLocationInfo);
				} else {
					mCallback.onFailure(msg.what);
				}
			}
		}
	};

	public static IMLocaltionService getInstance() {
		if (instance == null) {
			instance = new IMLocaltionService();
		}
		return instance;
	}

	public IMLocaltionService() {
		// Preferences hold the coordinates as strings; a missing key gives "0.0", which parses to
		// 0.0. A non-numeric stored value would throw NumberFormatException here.
		mLatitude = Double.valueOf(SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getString("locate_last_lat", "0.0"));
		mLongtitude = Double.valueOf(SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getString("locate_last_lon", "0.0"));
	}

	public void init(Context context) {
		mContext = App.getApp();
		// The client is built from the application object's context, not from the context
		// argument.
		mLocationClient = new LocationClient(mContext.getApplicationContext());
		mMyLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setIsNeedAddress(true);
		option.setOpenGps(false);
		option.setNeedDeviceDirect(false);
		option.setProdName(mContext.getPackageName());
		option.setCoorType("bd09ll");
		// A 500 ms scan span would deliver repeated fixes, but the listener stops the client on
		// the first one.
		option.setScanSpan(500);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Only one listener is kept: a later call replaces the earlier one, and a null listener is
	 * ignored without starting anything. Before init the client is null, so nothing starts and no
	 * callback fires.
	 */
	public void getLocation(OnLocationListener callback) {
		if (callback != null) {
			mCallback = callback;
			startLocation();
		}
	}

	private void startLocation() {
		if (mLocationClient != null) {
			// A stopped client is started to get a fresh fix; a running one is asked for another.
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			} else {
				mLocationClient.requestLocation();
			}
		}
	}

	private void request58LocationInfo() {
		// Exact double comparison: the cached result is reused only when the coordinates are
		// identical to those of the last lookup.
		if ((mLastLocationInfo != null) && (mLastLocationInfo.getLatitude() == mLatitude) && (mLastLocationInfo.getLongtitude() == mLongtitude)) {
			invokeCallback(SUCCESS);
		} else {
			// Longitude comes before latitude in the request path.
			String url = "http://" + "api.maps-service.example" + "/api/map/zbForBang/" + mLongtitude + "/" + mLatitude;
			HttpClient httpClient = new HttpClient(true);
			HttpResponse httpResponse = new HttpResponse() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String jsonData = new String(responseBody);
					LocationInfo locationInfo = new LocationInfo();
					locationInfo.setLatitude(mLatitude);
					locationInfo.setLongtitude(mLongtitude);
					locationInfo.setAddrss(mAddrss);
					Logger.d(TAG, "定位小区库查询结果：", jsonData);
					try {
						// Expects result.city, result.area and result.buss, each an array of id,
						// code and name in that order. A missing array leads to a
						// NullPointerException, which is caught below and reported as FAIL_INFO.
						JSONObject obj = new JSONObject(jsonData).getJSONObject("result");
						JSONArray city = obj.optJSONArray("city");
						locationInfo.setCityId(city.optString(0));
						locationInfo.setCityCode(city.optString(1));
						locationInfo.setCityName(city.optString(2));

						JSONArray area = obj.optJSONArray("area");
						locationInfo.setAreaId(area.optString(0));
						locationInfo.setAreaCode(area.optString(1));
						locationInfo.setAreaName(area.optString(2));

						JSONArray buss = obj.optJSONArray("buss");
						locationInfo.setBussId(buss.optString(0));
						locationInfo.setBussCode(buss.optString(1));
						locationInfo.setBussName(buss.optString(2));
						mLastLocationInfo = locationInfo;
						// The success message is posted before the preferences below are written,
						// so the listener may run before they are saved; on failure nothing is
						// saved.
						invokeCallback(SUCCESS);
					} catch (Exception e) {
						Logger.e(TAG, "定位失败", e);
						invokeCallback(FAIL_INFO);
						return;
					}
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_city", locationInfo.getCityName());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_city_id", locationInfo.getCityId());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_district", locationInfo.getAreaName());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_district_id", locationInfo.getAreaId());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_buss", locationInfo.getBussName());
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_buss_id", locationInfo.getBussId());
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Logger.e(TAG, "定位失败", error);
					invokeCallback(FAIL_INFO);
				}
			};
			httpClient.get(url, httpResponse);
		}
	}

	private void invokeCallback(int errorCode) {
		Message msg = callbackHandler.obtainMessage();
		msg.what = errorCode;
		msg.sendToTarget();
	}

	class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped on every fix so the scan span does not keep reporting; the next getLocation
			// starts it again.
			mLocationClient.stop();
			if (location != null) {
				double latitude = location.getLatitude();
				double longtitude = location.getLongitude();
				// Unchanged coordinates keep the stored address and skip the preference writes,
				// but still go to the lookup, which then reuses the cached result.
				if ((latitude != mLatitude) || (longtitude != mLongtitude)) {
					mLatitude = latitude;
					mLongtitude = longtitude;
					mAddrss = location.getAddrStr();
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_last_lat", mLatitude + "");
					SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString("locate_last_lon", mLongtitude + "");
					Logger.d(TAG, "自动定位获取数据:", mLatitude, mLongtitude);
					Logger.trace(CommonReportLogData.GEO_LOCATION_INFO, "", "longitude", mLongtitude + "", "latitude", mLatitude + "");
				}
				request58LocationInfo();
			} else {
				// A null location reports FAIL_GPS and makes no lookup.
				invokeCallback(FAIL_GPS);
			}
		}

	}

	public static abstract interface OnLocationListener {

		public abstract void onSuccess(LocationInfo paramLocationInfo);

		public abstract void onFailure(int paramInt);
	}

	public double getmLatitude() {
		return mLatitude;
	}

	/**
	 * Setting coordinates directly makes the next lookup miss the cache unless they match
	 * mLastLocationInfo.
	 */
	public void setmLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getmLongtitude() {
		return mLongtitude;
	}

	public void setmLongtitude(double mLongtitude) {
		this.mLongtitude = mLongtitude;
	}

	public LocationInfo getmLastLocationInfo() {
		return mLastLocationInfo;
	}

	public void setmLastLocationInfo(LocationInfo mLastLocationInfo) {
		this.mLastLocationInfo = mLastLocationInfo;
	}
}
