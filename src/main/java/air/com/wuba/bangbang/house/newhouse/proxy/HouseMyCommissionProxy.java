/*
 * Fetches the broker's commission records and the store's commission totals from two endpoints,
 * and relays refresh notifications to the same callback. The constructor registers this instance
 * with the NewNotify singleton under the refresh key, and destroy removes that registration. Both
 * fetch methods prefill their ProxyEntity with error 800002 and the matching message. Only a fully
 * parsed reply with respCode 0 replaces that with data and error 0, so every other outcome reaches
 * the callback as that error.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseMyCommissionStoreVo;
import air.com.wuba.bangbang.house.model.vo.HouseMyCommissionVo;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseMyCommissionProxy extends BaseProxy implements INotify {

	/**
	 * Serves both as the notification key registered in the constructor and as the action of the
	 * entity forwarded on refresh.
	 */
	public static final String GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION = "GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION";
	public static final String GET_NEW_HOUSE_MY_COMMISSION_SUCCESS = "GET_NEW_HOUSE_MY_COMMISSION_SUCCESS";
	public static final String GET_NEW_HOUSE_MY_COMMISSION_STORE_SUCCESS = "GET_NEW_HOUSE_MY_COMMISSION_STORE_SUCCESS";

	public HouseMyCommissionProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		NewNotify.getInstance().registerNotify(
				GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION, this);
	}

	@Override
	public void destroy() {
		// Undoes the constructor's registration before the base class cleanup runs.
		NewNotify.getInstance().removeNotify(
				GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION, this);
		super.destroy();
	}

	/**
	 * 获取经纪人佣金
	 */
	public void getMyCommissionList() {
		final ProxyEntity entity = new ProxyEntity();
		// The action is the success constant even on failure; only the error code and data tell
		// the outcomes apart.
		entity.setAction(GET_NEW_HOUSE_MY_COMMISSION_SUCCESS);
		entity.setErrorCode(800002);
		entity.setData(ResultCode.getError(800002));

		HttpClient client = new HttpClient();
		String url = "http://web.service.example/house/newhouse/commisioninfo";
		Logger.d(getTag(), "url:", url);
		client.get(url, new HttpResponse() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					JSONObject jsonObject = new JSONObject(str);
					Logger.d(getTag(), "jsonObject:", jsonObject);
					if (jsonObject.optInt("respCode") == 0) {
						// If respData is missing or not an array, the exception raised in the loop
						// is caught below and the prefilled error is delivered.
						JSONArray jsonArray = jsonObject
								.optJSONArray("respData");
						List<HouseMyCommissionVo> list = new ArrayList<HouseMyCommissionVo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							HouseMyCommissionVo vo = new HouseMyCommissionVo();
							JSONObject item = jsonArray.getJSONObject(i);
							// Each field falls back to an empty string. The JSON keys are read
							// exactly as the server names them.
							vo.setUserName(item.optString("uname", ""));
							vo.setCommission(item.optString("commision", ""));
							vo.setProgTime(item.optString("progtime", ""));
							vo.setCommissionType(item.optString(
									"commisiontype", ""));
							vo.setProgType(item.optString("progtype", ""));
							list.add(vo);// 把这些佣金存到列表里请界面来显示
						}
						// Data and error code change together, and only after every item has
						// parsed, so a bad item never yields a partial list.
						entity.setData(list);
						entity.setErrorCode(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				callback(entity);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				// Delivers the prefilled 800002 error unchanged.
				callback(entity);
			}
		});
	}

	/**
	 * 获取门店佣金信息
	 */
	public void getCommissionStore() {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_NEW_HOUSE_MY_COMMISSION_STORE_SUCCESS);
		entity.setErrorCode(800002);
		entity.setData(ResultCode.getError(800002));

		HttpClient client = new HttpClient();
		String url = "http://web.service.example/house/newhouse/storeinfo";
		Logger.d(getTag(), "url:", url);
		client.get(url, new HttpResponse() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2, "UTF-8");
					JSONObject json = new JSONObject(str);
					Logger.d(getTag(), "json:", json);
					if (json.optInt("respCode") == 0) {
						HouseMyCommissionStoreVo vo = new HouseMyCommissionStoreVo();
						JSONObject jsonObject = json
								.optJSONObject("respData");
						// The totals fall back to "0" and the display name to "". A present
						// respData always gives a complete vo, while a missing one throws and ends
						// in the catch block.
						vo.setOvercommission(jsonObject
								.optString("overcommision", "0"));
						vo.setStoreshowname(jsonObject.optString("storeshowname",
								""));
						vo.setTobecommission(jsonObject.optString(
								"tobecommision", "0"));
						entity.setData(vo);
						// Only this line clears the prefilled error, after the vo is fully built.
						entity.setErrorCode(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				callback(entity);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				callback(entity);
			}
		});
	}

	@Override
	public void notifyCallback(NotifyEntity notify) {
		// Forwards only the refresh key. The entity carries that action with error 0 and no data,
		// signalling the receiver that a refresh was requested.
		if (GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION.equals(notify.getKey())) {
			ProxyEntity proxyEntity = new ProxyEntity();
			proxyEntity.setAction(GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION);
			proxyEntity.setErrorCode(0);
			callback(proxyEntity);
		}
	}
}
