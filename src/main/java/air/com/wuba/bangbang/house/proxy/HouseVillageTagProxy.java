/*
 * Fetches residential-community (小区) records over HTTP and reports each result through
 * BaseProxy.callback as a ProxyEntity tagged with an action constant. getCommunity sends typed
 * text to a search-suggestion endpoint and turns the JSONP string inside the respData field into a
 * list of HouseXiaoQuVo. getNearby first asks IMLocaltionService for the device location and only
 * then queries a nearby-village endpoint with latitude, longitude and the current user's uid,
 * delivering just the first match's name. Failures that reach a callback carry error code 800001
 * with either ResultCode's message or a fixed Chinese retry message.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseVillageTagProxy extends BaseProxy {

	/*
	 * 搜索小区
	 * */
	public static final String SEARCH_VILLAGE_DATA = "SEARCH_VILLAGE_DATA";
	
	/**
	 * Action tag for getNearby results, letting the handler tell them apart from
	 * SEARCH_VILLAGE_DATA results.
	 */
	public static final String GET_NEARBY_VILLAGE_DATA = "GET_NEARBY_VILLAGE_DATA";
	private ArrayList<HouseXiaoQuVo> currentNearByPendingList;
	private int currentNearByPendingListLength = 0;
	public HouseVillageTagProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	public void startSearch(String name, String cityId){
		// Suggestions are capped at a fixed 10 entries.
		getCommunity(name, cityId, 10);
	}
	
	/*
	 * 输入查询
	 * */
	public void getCommunity(final String inputStr, final String cityId, final int num) {
		// Empty input sends no request; a null inputStr would throw NullPointerException here.
		if (inputStr.equals("")) return;
		String t = inputStr;
		try {
			// Encoding keeps non-ASCII text and reserved characters such as & from breaking the
			// query; if encoding fails, the raw text is used.
			t = URLEncoder.encode(t, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// callback=c makes the server wrap the JSON as c(...), which onSuccess strips before
		// parsing.
		String url = "http://house-api.example/house/tshouse/searchsuggest?inputbox="+t
				+"&cityid="+cityId+"&type=3&num="+num+"&callback=c";
		// Declared final so both inner response handlers fill and send this same entity.
		final ProxyEntity entity= new ProxyEntity();
		entity.setAction(SEARCH_VILLAGE_DATA);
		HttpClient httpClient = new HttpClient();
		Logger.d(getTag(),"loading: ",url);
		httpClient.get(url, new HttpResponse() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				entity.setErrorCode(800001);
				entity.setData(ResultCode.getError(800001));
				Logger.d(getTag(), "get data error");
				callback(entity);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				// Decodes with the platform default charset.
				String responseStr = new String(bytes);
				try {
					JSONObject j = new JSONObject(responseStr);
					String s = j.getString("respData");
					// A string shorter than 3 characters cannot hold the c( prefix, the closing )
					// and any content.
					if (s.length() < 3) {
						Logger.e(getTag(), "getCommunity error:", s);
						return;
					}
					// strip the "c(" callback wrapper and the closing ")"
					s = s.substring(2, s.length() - 1);
					Logger.d(getTag(), s);
					// For respData c({"w":[...]}), the substring gives {"w":[...]}; the matches
					// are the array under key w.
					JSONObject jo = new JSONObject(s);
					ArrayList<HouseXiaoQuVo> arr = new ArrayList<HouseXiaoQuVo>();
					JSONArray jArray = jo.getJSONArray("w");
					for(int i=0; i < jArray.length() ; i++) {
						JSONObject jo2 = jArray.getJSONObject(i);
						HouseXiaoQuVo vo = new HouseXiaoQuVo();
						// Each field is optional; a missing key leaves that VO field at its
						// default.
						if (jo2.has("k")) {
							vo.setK(jo2.getString("k"));
						}
						if (jo2.has("s")) {
							vo.setS(jo2.getString("s"));
						}
						if (jo2.has("id")) {
							vo.setId(jo2.getInt("id"));
						}
						if (jo2.has("r")) {
							vo.setR(jo2.getInt("r"));
						}
						if (jo2.has("m")) {
							vo.setM(jo2.getInt("m"));
						}
						if (jo2.has("a")) {
							vo.setA("a");
						}
						arr.add(vo);
					}
					entity.setData(arr);
				} catch (Exception e) { 
					e.printStackTrace();
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}
		});
	}
	/*
	 * 获得附近小区
	 * */
	public void getNearby(final String cityId) {
		// Shared by the location listener and the nested HTTP handlers, so every outcome is
		// reported with the same action tag.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_NEARBY_VILLAGE_DATA);
		// Location is asynchronous; the HTTP request is built only once a position arrives.
		IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
			@Override
			public void onSuccess(LocationInfo locationInfo) {
				User u = User.getInstance();
				String url = "http://house-api.example/house/getnearvillage?lat="
						+ locationInfo.getLatitude() + "&lon=" + locationInfo.getLongtitude() 
						+ "&uid="+u.getUid();
				HttpClient httpClient = new HttpClient();
				Logger.d(getTag(),"loading: ",url);
				httpClient.get(url, new HttpResponse() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						entity.setErrorCode(800001);
						entity.setData("定位小区失败，请重试！");
						callback(entity);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						String responseStr = new String(bytes);
						Logger.e(getTag(), "getNearByCommunity:", responseStr);
						try {

							// A body this short cannot be the expected JSON object, so it is
							// reported as a failure.
							if (responseStr.length() < 3) {
								Logger.e(getTag(), "getNearByCommunity error:",
										responseStr);
								entity.setErrorCode(800001);
								entity.setData("定位小区失败，请重试！");
							} else {
								JSONObject jo = new JSONObject(responseStr);
								JSONArray jArray = jo.getJSONArray("respData");
								// Only the first entry is used, and only its name is copied into
								// k; an empty array gets a different message from the other
								// failures.
								if (jArray.length() > 0) {
									JSONObject jo2 = jArray
											.getJSONObject(0);
									HouseXiaoQuVo vo = new HouseXiaoQuVo();
									String k = jo2.getString("name");
									vo.setK(k);
									entity.setData(vo);
								} else {
									entity.setErrorCode(800001);
									entity.setData("未定位到您的小区，请重试！");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							entity.setErrorCode(800001);
							entity.setData("定位小区失败，请重试！");
						}
						callback(entity);
					}
				});
			}
			@Override
			public void onFailure(int code) {
				Logger.d(getTag(), "locate nearby xiaoqu failed!");
				entity.setErrorCode(800001);
				entity.setData("定位小区失败，请重试！");
				callback(entity);
			}
		});
	}
}
