/*
 * Loads city data from two server endpoints and delivers it through callback. getCityList produces
 * a flat City list under ACTION_CITIES, and getProvinceList produces a Province list, each holding
 * its cities, under ACTION_PROVINCES. Each success handler parses the body with its private
 * analyzer and, on any exception, calls its own onFailure, so callers see either error code 0 with
 * a list or 100000 with the error message as data. The two methods share no state.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.model.vo.Province;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.http.PPUAsyncHttpClient;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市信息代理
 * 加载城市信息
 */
public class CityProxy extends BaseProxy {
	
	public static final String ACTION_CITIES = "city";
	public static final String ACTION_PROVINCES = "province";
	
	/**
	 * dataType value that tells getProvinceListAnalyzer to add "不限" (unlimited) entries.
	 */
	private static final String DATA_TYPE_WITH_UNLIMITED = "0";
	public CityProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public CityProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}
	
	public void getCityList() {
		HttpClient httpClient = new HttpClient(true);
		String url = "http://web.provider.example/zhaopin/forwarding/allcities";
		httpClient.get(mContext, url, new HttpResponse() {

			@Override
			public void onSuccess(int code, Header[] header, byte[] data) {
				try {
					String respString = new String(data);
					List<City> cityList = getCityListAnalyzer(respString);
					ProxyEntity entity = new ProxyEntity();
					entity.setErrorCode(0);
					entity.setAction(ACTION_CITIES);
					entity.setData(cityList);
					callback(entity);
				} catch (Exception e) {
					Logger.e(getTag(), "解析城市返回数据异常", e);
					// Routing parse errors through onFailure keeps a single failure shape: error
					// 100000 with the exception message.
					onFailure(code, header, data, e);
				}
			}

			@Override
			public void onFailure(int code, Header[] header, byte[] data,
					Throwable t) {

				Logger.e(getTag(), "加载城市信息失败", t != null ? t.getMessage() : "");
				ProxyEntity entity = new ProxyEntity();
				 // The data is the message text, or an empty string when no Throwable came with
				 // the failure.
				 entity.setData(t != null ? t.getMessage() : "");
				 entity.setErrorCode(100000);
				 entity.setAction(ACTION_CITIES);
				 callback(entity);
			}

		});
	}

	/**
	 * Expects respData to hold resultcode 0 and a result array; any other resultcode returns an
	 * empty list, while a missing key throws to the caller.
	 */
	private List<City> getCityListAnalyzer(String jsonStr) throws Exception {
		List<City> cities = new ArrayList<City>();
		City city = null;
		JSONObject respJsonObject = new JSONObject(jsonStr);
		JSONObject respDataJsonObject = new JSONObject(respJsonObject.getString("respData"));
		if (respDataJsonObject.getInt("resultcode") == 0) {
			JSONArray resultJsonArray = respDataJsonObject.getJSONArray("result");
			int len = resultJsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonValue = resultJsonArray.getJSONObject(i);
				if (null != jsonValue) {
					// The index letter is the first character of py, upper-cased; an empty py
					// throws and fails the whole load.
					String letter =  jsonValue.getString("py").substring(0, 1).toUpperCase(new Locale("cn"));
					String id = String.valueOf(jsonValue.getInt("cityid"));
					String name = jsonValue.getString("cityname");
					city = new City(id, name, letter);
				}
				cities.add(city);
			}
		}
		return cities;
	}
	
	/**
	 * Description: 加载全国省市信息
	 * 
	 * @param dataType 数据类型
	 * 		<br><br> <b>返回的省份和城市数据说明</b>
	 * 			<br>返回城市数据里只有id和name
	 * 			<br>返回省份数据里只有name
	 */ 
	public void getProvinceList(final String dataType) {
		PPUAsyncHttpClient httpClient = new PPUAsyncHttpClient(true);
		String url = "http://web.provider.example/misc/citylist";
		// No query parameters are sent; dataType is only used when parsing.
		httpClient.get(url, null, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] header, byte[] data) {
				try {
					String respString = new String(data);
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_PROVINCES);
					entity.setErrorCode(0);
					List<Province> provinceList = getProvinceListAnalyzer(respString, dataType);
					entity.setData(provinceList);
					callback(entity);
				} catch (Exception e) {
					Logger.e(getTag(), "解析城市返回数据异常", e);
					onFailure(code, header, data, e);
				}
			}

			@Override
			public void onFailure(int code, Header[] header, byte[] data, Throwable t) {
				Logger.e(getTag(), "加载城市信息失败", t != null ? t.getMessage() : "");
				ProxyEntity entity = new ProxyEntity();
				entity.setData(t != null ? t.getMessage() : "");
				entity.setErrorCode(100000);
				entity.setAction(ACTION_PROVINCES);
				callback(entity);
			}
		});
	}

	private List<Province> getProvinceListAnalyzer(String jsonStr, String dataType) throws Exception {
		List<Province> provinces = new ArrayList<Province>();
		JSONObject respJsonObject = new JSONObject(jsonStr);
		final String key_cityId = "id";
		final String key_name = "nm";
		// A non-zero respCode returns an empty list rather than throwing, so the caller still sees
		// error code 0.
		if (respJsonObject.getInt("respCode") != 0) {
			return provinces;
		}
		JSONObject respDataJsonObject = new JSONObject(respJsonObject.getString("respData"));
		// Each key of respData is a province name mapped to its array of cities; provinces are
		// added in the order of the JSONObject's key iterator.
		Iterator<String> iterator = respDataJsonObject.keys();
		while (iterator.hasNext()){
			String key = iterator.next();
			//过滤全国
			if(key.equals("全国")){
				continue;
			}
			Province province = new Province("", key, "");
			JSONArray cityJsonArray = respDataJsonObject.getJSONArray(key);
			int len = cityJsonArray.length();
			//限定城市ID的集合
			StringBuilder cityIdList = new StringBuilder();
			for (int i = 0; i < len; i++) {
				JSONObject jsonValue = cityJsonArray.getJSONObject(i);
				if (null != jsonValue) {
					String id = String.valueOf(jsonValue.getInt(key_cityId));
					String name = jsonValue.getString(key_name);
					City city = new City(id, name, "");
					//拼接城市IDlist
					if(cityIdList.length() > 0){
						cityIdList.append(",");
					}
					cityIdList.append(id);
					province.addCity(city);
				}
			}
			//添加不限城市，city为限定城市ID的集合
			if(dataType.equals(DATA_TYPE_WITH_UNLIMITED) && province.getCityNum() > 1){
				City city = new City(cityIdList.toString(), "不限", "");
				province.addCity(0, city);
			}
			cityIdList.delete(0, cityIdList.length());
			provinces.add(province);
		}
		//添加全国-不限
		if(dataType.equals(DATA_TYPE_WITH_UNLIMITED)){
			Province province = new Province("" ,"全国", "");
			City city = new City("", "不限", "");
			province.addCity(city);
			provinces.add(0, province);
		}
		return provinces;
	}
}
