/*
 * Loads new-house data from three endpoints: the building list for a city, the broker summary for
 * a city, and whether the broker has a bound store. Each method issues one GET, decodes the body
 * as UTF-8 and parses it as JSON, then hands a ProxyEntity to the base class callback. The action
 * constant, success or fail for that request, tells the receiver which request finished and how.
 * Data is set only on success. The methods share no state beyond the base class, so calls may
 * overlap and each answers independently.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.newhouse.model.BindStoreInfoVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseBrokerVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;

import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新房楼盘proxy
 *
 */
public class HouseBuildingProxy extends BaseProxy {

	/** 获取新房列表成功 */
	public static final String GET_NEW_HOUSE_LIST_SUCCESS_ACTION = "GET_NEW_HOUSE_LIST_SUCCESS_ACTION";
	/** 获取新房列表失败 */
	public static final String GET_NEW_HOUSE_LIST_FAIL_ACTION = "GET_NEW_HOUSE_LIST_FAIL_ACTION";

	/** 获取新房的经纪人成功 */
	public static final String GET_NEW_BROKER_SUCCESS_ACTION = "GET_NEW_BROKER_SUCCESS_ACTION";
	/** 获取新房的经纪人失败 */
	public static final String GET_NEW_BROKER_FAIL_ACTION = "GET_NEW_BROKER_FAIL_ACTION";

	/** 未绑定门店 */
	public static final long NEVER_BIND_STORE = -1;
	/** 获取经纪人绑定新房门店的结果 成功 */
	public static final String GET_HAS_BIND_STORE_SUCCESS_ACTION = "GET_HAS_BIND_STORE_SUCCESS_ACTION";
	/** 新房门店绑定状态获取失败 */
	public static final String GET_HAS_BIND_STORE_FAIL_ACTION = "GET_HAS_BIND_STORE_FAIL_ACTION";

	/**
	 * Passes the context to the base class and also keeps it in the inherited mContext field.
	 */
	public HouseBuildingProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mContext = context;
	}

	/**
	 * 
	 *         <p>
	 *         description：根据城市id获取楼盘列表
	 *         </p>
	 * @return void
	 */
	public void getNewHouseList(String cityId) {
		final ProxyEntity entity = new ProxyEntity();
		HttpClient hc = new HttpClient();
		// cityId is appended as is, without encoding, so it must already be a valid query value.
		String uri = "http://web.service.example/house/newhouse/buildlist" + "?cityid=" + cityId;
		Logger.d(getTag(), "loading..", uri);
		hc.get(uri, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					Logger.d(getTag(), str);

					JSONObject json = new JSONObject(str);
					// optInt gives 0 when respCode is absent or not a number, so such a body is
					// handled as success.
					if (json.optInt("respCode") == 0) {
						// getJSONArray throws a JSONException when respData is absent or not an
						// array, which reports failure.
						JSONArray arr = json.getJSONArray("respData");

						List<NewHouseVo> mList = new ArrayList<NewHouseVo>();
						// An empty respData array still succeeds and delivers an empty list. An
						// element that is not an object makes getJSONObject throw, which fails the
						// whole list.
						for (int i = 0; i < arr.length(); i++) {
							NewHouseVo vo = new NewHouseVo();
							JSONObject obj = arr.getJSONObject(i);
							// The opt getters turn a missing field into an empty string or 0
							// instead of failing the entry.
							vo.setArea(obj.optString("area"));
							vo.setBuildid(obj.optLong("buildid"));
							vo.setBuildname(obj.optString("buildname"));
							vo.setCommission(obj.optString("commission"));
							vo.setCommissionunit(obj
									.optString("commissionunit"));
							vo.setDetailurl(obj.optString("detailurl", ""));
							// The relative path is prefixed with the download server, then pointed
							// at the tiny size. For example, a path p/big/1.jpg becomes the server
							// URL followed by p/tiny/1.jpg, and /small/ is rewritten the same way.
							// The replace scans the whole URL, prefix included. A missing picurl
							// leaves just the server prefix.
							String tempUrl = Config.DOWNLOAD_SERVER_URL()
									+ obj.optString("picurl");
							tempUrl = tempUrl.replace("/big/", "/tiny/")
									.replace("/small/", "/tiny/");
							vo.setPicurl(tempUrl);
							vo.setPrice(obj.optString("price"));
							vo.setPriceunit(obj.optString("priceunit"));
							vo.setShowmoney(obj.optString("showmoney"));
							vo.setShowmoneyunit(obj.optString("showmoneyunit"));
							// Marks the entry as building data, so receivers read the building
							// fields and not mBroker.
							vo.setmType(NewHouseVo.HOUSE_DATA_TYPE);

							mList.add(vo);

						}

						entity.setAction(HouseBuildingProxy.GET_NEW_HOUSE_LIST_SUCCESS_ACTION);
						entity.setData(mList);

					} else {
						// Failure carries no data; only the action changes.
						entity.setAction(HouseBuildingProxy.GET_NEW_HOUSE_LIST_FAIL_ACTION);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					entity.setAction(HouseBuildingProxy.GET_NEW_HOUSE_LIST_FAIL_ACTION);
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setAction(HouseBuildingProxy.GET_NEW_HOUSE_LIST_FAIL_ACTION);
				}
				// Reached after both branches and both catch blocks, so each success response
				// yields one callback.
				callback(entity);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				entity.setAction(HouseBuildingProxy.GET_NEW_HOUSE_LIST_FAIL_ACTION);
				callback(entity);
			}
		});
	}

	/**
	 * 
	 *         <p>
	 *         description：获取新房经纪人
	 *         </p>
	 * @return void
	 */
	public void getNewBroker(String cityId) {

		final ProxyEntity entity = new ProxyEntity();
		HttpClient hc = new HttpClient();
		// Unlike the list request, this URL and the reply are not logged.
		String uri = "http://web.service.example/house/newhouse/newbroker" + "?cityid=" + cityId;
		hc.get(uri, new HttpResponse() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");

					JSONObject json = new JSONObject(str);
					if (json.optInt("respCode") == 0) {
						// getJSONObject sends a missing respData to the JSONException branch,
						// which reports failure.
						JSONObject obj = json.getJSONObject("respData");

						// Missing text fields become empty strings. money falls back to 0.0 when
						// it is absent or not numeric. time, now and uid fall back to 0.
						NewHouseBrokerVo vo = new NewHouseBrokerVo();
						vo.setName(obj.optString("name"));
						vo.setCompany(obj.optString("company"));
						vo.setStore(obj.optString("store"));
						vo.setMoney(obj.optDouble("money", 0.0));
						vo.setMoneyunit(obj.optString("moneyunit"));
						vo.setTime(obj.optLong("time"));
						vo.setNow(obj.optLong("now"));
						vo.setUid(obj.optLong("uid"));

						// On success the data is a NewHouseBrokerVo; on every fail path the data
						// stays unset.
						entity.setAction(HouseBuildingProxy.GET_NEW_BROKER_SUCCESS_ACTION);
						entity.setData(vo);
					} else {

						entity.setAction(HouseBuildingProxy.GET_NEW_BROKER_FAIL_ACTION);
					}
				} catch (UnsupportedEncodingException e) {
					entity.setAction(HouseBuildingProxy.GET_NEW_BROKER_FAIL_ACTION);

					e.printStackTrace();
				} catch (JSONException e) {
					entity.setAction(HouseBuildingProxy.GET_NEW_BROKER_FAIL_ACTION);
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				entity.setAction(HouseBuildingProxy.GET_NEW_BROKER_FAIL_ACTION);

				callback(entity);

			}
		});
	}

	/**
	 * 
	 *         <p>
	 *         description：检查经纪人是否拥有新房绑定的门店
	 *         </p>
	 * @return void
	 */
	public void hasBindStore() {

		final ProxyEntity entity = new ProxyEntity();
		HttpClient hc = new HttpClient();
		// Takes no city or other parameter; the request carries only what HttpClient adds.
		String uri = "http://web.service.example/house/newhouse/bindstatus";
		hc.get(uri, new HttpResponse() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");

					JSONObject json = new JSONObject(str);
					if (json.optInt("respCode") == 0) {
						// If respData is missing or not an object, getJSONObject throws a
						// JSONException, which reports failure.
						JSONObject obj = json.getJSONObject("respData");
						BindStoreInfoVo vo = new BindStoreInfoVo();
						// A reply without an id still succeeds but yields NEVER_BIND_STORE (-1),
						// the value that stands for no bound store.
						vo.setId(obj.optLong("id",
								HouseBuildingProxy.NEVER_BIND_STORE));
						vo.setName(obj.optString("name", ""));
						// Set on every successful reply, so a vo delivered with the success action
						// always has it true.
						vo.setmIsGet(true);

						entity.setData(vo);
						entity.setAction(HouseBuildingProxy.GET_HAS_BIND_STORE_SUCCESS_ACTION);

					} else {
						entity.setAction(HouseBuildingProxy.GET_HAS_BIND_STORE_FAIL_ACTION);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					entity.setAction(HouseBuildingProxy.GET_HAS_BIND_STORE_FAIL_ACTION);
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setAction(HouseBuildingProxy.GET_HAS_BIND_STORE_FAIL_ACTION);

				}
				// Reached on every success-path outcome, so each response yields one callback.
				callback(entity);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				entity.setAction(HouseBuildingProxy.GET_HAS_BIND_STORE_FAIL_ACTION);

				callback(entity);
			}
		});
	}
}
