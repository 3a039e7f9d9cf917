/*
 * Loads the category choices for publishing a post from two HTTP endpoints: top-level categories
 * together with a list of purchasable category and city pairs, and the subcategories of one
 * category. Both request methods send the inherited user's uid and return null at once. They
 * deliver the parsed result later through callback on a ProxyEntity tagged with
 * ACTION_GET_BIG_CLASS or ACTION_GET_SUB_CLASS. The error code is 0 when parsing completed, and
 * 800000 for a non-zero respCode, any exception while parsing, or a transport failure.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.life.model.vo.LifePublishTypeVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取发布类别（大分类与子分类）的中介
 * 
 */
public class LifePublishTypeProxy extends BaseProxy {

	public static final String ACTION_GET_BIG_CLASS = "LifePublishTypeProxy.ACTION_GET_BIG_CLASS";
	public static final String ACTION_GET_SUB_CLASS = "LifePublishTypeProxy.ACTION_GET_SUB_CLASS";

	/**
	 * 构造函数
	 * 
	 * @param mProxyCallbackHandler
	 *            执行回调的Handler
	 */
	public LifePublishTypeProxy(final Handler mProxyCallbackHandler) {
		super(mProxyCallbackHandler);
	}

	public LifePublishTypeProxy(Handler mProxyCallbackHandler, Context mContext) {
		super(mProxyCallbackHandler, mContext);
	}

	/**
	 * Always returns null; callers read the "bigClass" and "buyType" lists from the entity data in
	 * the callback.
	 */
	public ArrayList<LifePublishTypeVo> getBigClassData() {
		final HttpClient httpClient = new HttpClient();
		final RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_BIG_CLASS);

		httpClient.get(LifeConfig.PUBLISH_TYPE_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String response = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getInt throws when respCode is missing, which lands in the catch and reports
					// 800000.
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject data = jsonObject.getJSONObject("respData");
						JSONArray firstcate = data.getJSONArray("firstcate");
						int len = firstcate.length();
						ArrayList<LifePublishTypeVo> bigClass = new ArrayList<LifePublishTypeVo>();
						for (int i = 0; i < len; i++) {
							LifePublishTypeVo vo = new LifePublishTypeVo(firstcate.getJSONObject(i));
							bigClass.add(vo);
						}

						// 每个分类与每个城市组合成一种购买类型
						ArrayList<Map<String, String>> buyTypeList = new ArrayList<Map<String, String>>();
						// Reuses data for the wlt object, so firstcate must be read before this
						// line.
						data = data.getJSONObject("wlt");
						JSONArray wltInfo = data.getJSONArray("wltInfo");
						int wltInfoLen = wltInfo.length();
						for (int i = 0; i < wltInfoLen; i++) {
							JSONArray dispCateList = wltInfo.getJSONObject(i).getJSONArray("dispcateList");
							int dispCateListLen = dispCateList.length();
							JSONArray dispCityList = wltInfo.getJSONObject(i).getJSONArray("dispcityList");
							int dispCityListLen = dispCityList.length();
							// Builds every category and city pair for each wltInfo entry: 2
							// categories and 3 cities give 6 maps, each holding both ids as
							// strings plus both names.
							for (int j = 0; j < dispCateListLen; j++) {
								for (int k = 0; k < dispCityListLen; k++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("cateId", dispCateList.getJSONObject(j).getInt("cateid") + "");
									map.put("cateName", dispCateList.getJSONObject(j).getString("catename"));
									map.put("cityId", dispCityList.getJSONObject(k).getInt("cityid") + "");
									map.put("cityName", dispCityList.getJSONObject(k).getString("cityname"));
									buyTypeList.add(map);
								}
							}
						}
						
						HashMap<String, List<?>> datas = new HashMap<String, List<?>>();
						datas.put("bigClass", bigClass);
						datas.put("buyType", buyTypeList);
						entity.setData(datas);
						entity.setErrorCode(0);
					} else {
						entity.setErrorCode(800000);
					}
					callback(entity);
				} catch (Exception e) {
					e.printStackTrace();
					entity.setErrorCode(800000);
					callback(entity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(800000);
				callback(entity);
			}
		});
		return null;
	}

	/**
	 * Always returns null; the subcategory maps arrive as entity data, each with subId taken from
	 * dispCateid and subTitle from cateName.
	 */
	public ArrayList<Map<String, String>> getSubClass(String id) {
		final HttpClient httpClient = new HttpClient();
		final RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		// The category id is sent as cateid alongside the uid.
		params.put("cateid", id);
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_SUB_CLASS);

		httpClient.get(LifeConfig.PUBLISH_SUB_TYPE_URL, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int respCode = jsonObject.getInt("respCode");
					if (respCode == 0) {
						ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
						// A missing respData or seccate throws and is reported as 800000.
						JSONArray jsonArray = jsonObject.getJSONObject("respData").getJSONArray("seccate");
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("subId", jsonArray.getJSONObject(i).getString("dispCateid"));
							map.put("subTitle",
									jsonArray.getJSONObject(i).getString("cateName"));
							dataList.add(map);
						}
						entity.setData(dataList);
						entity.setErrorCode(0);
					} else {
						entity.setErrorCode(800000);
					}
					callback(entity);
				} catch (Exception e) {
					e.printStackTrace();
					entity.setErrorCode(800000);
					callback(entity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(800000);
				callback(entity);
			}
		});
		return null;
	}
}
