/*
 * Runs the same typed-text community search as its sibling proxy, but resolves nearby communities
 * in two stages. getNearby gets the device location, fetches nearby community names, and for each
 * non-empty name calls getNearbyRealData, which asks a suggestion service for that name's single
 * best match. Results build up in currentNearByPendingList, while currentNearByPendingListLength
 * tracks how many lookups are still expected to add an entry. Each lookup that finishes compares
 * the two and delivers the shared list once they are equal. getNearby must run first, because it
 * creates the list that every lookup appends to.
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

public class HouseXiaoquSelectorProxy extends BaseProxy {

	/*
	 * 搜索小区
	 * */
	public static final String SEARCH_XIAOQU_DATA = "search_xiaoqu_data";
	/*
	 * 获得附近小区
	 * */
	public static final String GET_NEARBY_XIAOQU_DATA = "get_nearby_xiaoqu_data";
	/**
	 * Resolved nearby records, shared by all lookups of one getNearby call; created fresh by
	 * getNearby and null before its first call.
	 */
	private ArrayList<HouseXiaoQuVo> currentNearByPendingList;
	/**
	 * Number of entries the list must reach before delivery: raised once per dispatched lookup,
	 * lowered when a lookup yields nothing.
	 */
	private int currentNearByPendingListLength = 0;
	public HouseXiaoquSelectorProxy(Handler proxyCallbackHandler) {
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
			t = URLEncoder.encode(t, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// callback=c makes the server wrap the JSON as c(...), which onSuccess strips before
		// parsing.
		String url = "http://house-api.example/house/tshouse/searchsuggest?inputbox="+t
				+"&cityid="+cityId+"&type=3&num="+num+"&callback=c";
		final ProxyEntity entity= new ProxyEntity();
		entity.setAction(SEARCH_XIAOQU_DATA);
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
		
		// Started empty before the location request, so the results of an earlier call are not
		// mixed in.
		currentNearByPendingList = new ArrayList<HouseXiaoQuVo>();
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
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						String responseStr = new String(bytes);
						Logger.e(getTag(), "getNearByCommunity:", responseStr);
						try {

							if (responseStr.length() < 3) {
								Logger.e(getTag(), "getNearByCommunity error:",
										responseStr);
							} else {
								JSONObject jo = new JSONObject(responseStr);
								JSONArray jArray = jo.getJSONArray("respData");
								// The expected count restarts at zero for each nearby response,
								// before any lookups are counted.
								currentNearByPendingListLength = 0;
								for (int i=0; i<jArray.length(); i++) {
									JSONObject jo2 = jArray.getJSONObject(i);
									HouseXiaoQuVo vo = new HouseXiaoQuVo();
									String k = jo2.getString("name");
									// Empty names start no lookup and are not counted, so they
									// never hold back delivery.
									if (!k.equals("")) {
										vo.setK(k);
										// Each name starts its own asynchronous lookup; the
										// counter is then raised to expect one more entry.
										getNearbyRealData(vo,cityId);
										currentNearByPendingListLength++;
									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			@Override
			public void onFailure(int code) {
				Logger.d(getTag(), "locate nearby xiaoqu failed!");
			}
		});
	}
	
    /**
     * Resolves one nearby name to a full record by querying a suggestion endpoint with num=1. A
     * lookup either adds a VO to the shared list or lowers the expected count, then checks whether
     * size equals count to deliver.
     */
    private void getNearbyRealData(final HouseXiaoQuVo vo,final String cityId) {
    	Logger.d(getTag(),"getNearbyRealData:",vo.getK());
    	String inputStr = vo.getK();
    	// getNearby already skips empty names, so this only matters for direct calls.
    	if (inputStr.equals("")) return;
    	String t = inputStr;
    	try {
			t = URLEncoder.encode(t, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
    	// Unlike getCommunity, the JSONP here is the whole response body rather than a field
    	// inside a JSON object.
    	String url = "http://lookup.example/searchsuggest_6.do?inputbox="+t
				+"&cityid="+cityId+"&type=3&num=1&callback=c";
        // Each lookup has its own entity, but whichever lookup completes the set delivers the
        // shared list.
        final ProxyEntity entity= new ProxyEntity();
        entity.setAction(GET_NEARBY_XIAOQU_DATA);
		HttpClient httpClient = new HttpClient();
		Logger.d(getTag(),"loading: ",url);
		httpClient.get(url, new HttpResponse() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] bytes, Throwable throwable) {
				// A failed lookup will never add an entry, so the target shrinks; for example,
				// with 3 dispatched and 2 already added, 3 drops to 2, equals the size, and the
				// list is delivered.
				currentNearByPendingListLength--;
				if (currentNearByPendingList.size()==currentNearByPendingListLength) {
					entity.setData(currentNearByPendingList);
					callback(entity);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bytes) {
				String responseStr = new String(bytes);
				try {
					String s = responseStr;
					if (s.length() < 3) {
						Logger.e(getTag(), "getCommunity error:", s);
					} else {
						// strip the "c(" callback wrapper and the closing ")"
						s = s.substring(2, s.length() - 1);
						Logger.d(getTag(), s);
						JSONObject jo = new JSONObject(s);
						JSONArray jArray = jo.getJSONArray("w");
						// Only the first (best) match is kept for this name.
						if (jArray.length() > 0) {
							JSONObject jo2 = jArray.getJSONObject(0);
							HouseXiaoQuVo vo = new HouseXiaoQuVo();
							if(jo2.has("k")) {
								vo.setK(jo2.getString("k"));
							}
							if(jo2.has("s")) {
								vo.setS(jo2.getString("s"));
							}
							if(jo2.has("id")) {
								vo.setId(jo2.getInt("id"));
							}
							if(jo2.has("r")) {
								vo.setR(jo2.getInt("r"));
							}
							if(jo2.has("m")) {
								vo.setM(jo2.getInt("m"));
							}
							if(jo2.has("a")) {
								vo.setA("a");
							}
							currentNearByPendingList.add(vo);
							Logger.d(getTag(),"currentNearByPendingList.size()==currentNearByPendingListLength:",currentNearByPendingList.size(),currentNearByPendingListLength);
							// Delivery happens when this addition brings the list up to the
							// expected count; for example, 2 of 2 expected.
							if (currentNearByPendingList.size()==currentNearByPendingListLength) {
								entity.setData(currentNearByPendingList);
								callback(entity);
							}
						}
						else {
							// No match counts the same as a failed request: one fewer entry is
							// expected.
							currentNearByPendingListLength--;
							if (currentNearByPendingList.size()==currentNearByPendingListLength) {
								entity.setData(currentNearByPendingList);
								callback(entity);
							}
						}
					}
				} catch (Exception e) {
					// A parse error also lowers the expected count, so the remaining lookups can
					// still complete delivery.
					currentNearByPendingListLength--;
					if (currentNearByPendingList.size()==currentNearByPendingListLength) {
						entity.setData(currentNearByPendingList);
						callback(entity);
					}
					e.printStackTrace();
				}
			}
		});
    }
}
