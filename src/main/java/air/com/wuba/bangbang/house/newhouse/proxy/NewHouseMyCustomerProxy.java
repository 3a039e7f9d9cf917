/*
 * Fetches pages of the agent's reported customers and passes refresh broadcasts on to the owner's
 * handler. getMyCustomerList picks an action name from the search key and page number, so a
 * listener can tell a first page, a later page and a search result apart. It then issues a GET and
 * turns respData into HouseMyCustomerVo items. As an INotify, the proxy registers for the refresh
 * key in its constructor and removes itself in destroy. While registered, each matching broadcast
 * becomes a ProxyEntity whose action is that key. The list request starts from error code 800002
 * and ends in one callback on every path.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseMyCustomerVo;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新房-我的顾客
 */
public class NewHouseMyCustomerProxy extends BaseProxy implements INotify {

	/**
	 * These are the action names a receiver switches on: a first page, a search result, a later
	 * page, and a refresh that carries no data.
	 */
	public static final String GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION = "GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION";
	public static final String GET_NEW_HOUSE_MY_CUSTOMER_LIST_SEARCH_SUCCESS_ACTION = "GET_NEW_HOUSE_MY_CUSTOMER_LIST_SEARCH_SUCCESS_ACTION";
	public static final String GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION_MORE = "GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION_MORE";
	public static final String GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION = "GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION";
	public static int pageCount = 1;
	public static int pageSearchCount = 1;

	public NewHouseMyCustomerProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		// The registration stays in place until destroy is called, so every instance must be
		// destroyed when its owner goes away.
		NewNotify.getInstance().registerNotify(
				GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION, this);
	}

	/**
	 * Removing the registration here stops refresh broadcasts from reaching this proxy, and
	 * through it the handler, after the owner is gone.
	 */
	@Override
	public void destroy() {
		NewNotify.getInstance().removeNotify(
				GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION, this);
		super.destroy();
	}

	/**
	 * 获取我的顾客列表
	 */
	public void getMyCustomerList(String pagenum, String pagesize, String key) {
		final ProxyEntity entity = new ProxyEntity();
		// How the action is chosen: key "abc" gives the search action for any page. An empty key
		// with pagenum "1" gives the plain list action. An empty key with pagenum "2", or null,
		// gives the MORE action.
		if (!StringUtils.isNullOrEmpty(key)) {
			// 查询结果的请求状态(修改)在这里设置
			entity.setAction(GET_NEW_HOUSE_MY_CUSTOMER_LIST_SEARCH_SUCCESS_ACTION);
		} else {
			entity.setAction(GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION);
			if (!"1".equals(pagenum)) {
				entity.setAction(GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION_MORE);
			}
		}
		entity.setErrorCode(800002);
		entity.setData(ResultCode.getError(800002));
		HttpClient hc = new HttpClient();
		final String url;
		// Without a key, the page size is fixed at 15 and the pagesize argument is not sent. With
		// a key, pagenum, pagesize and key are appended to the query exactly as given.
		if (StringUtils.isNullOrEmpty(key)) {
			url = "http://house.api.example/house/newhouse/reportuserlist?pagenum="
					+ pagenum + "&pagesize=15";
			Logger.d(getTag(), "url:", url);
		} else {
			url = "http://house.api.example/house/newhouse/reportuserlist?pagenum="
					+ pagenum + "&pagesize=" + pagesize + "&key=" + key;
			Logger.d(getTag(), "url:", url);
		}

		hc.get(url, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					String bodyString = new String(body, "UTF-8");
					JSONObject jsonObject = new JSONObject(bodyString);
					Logger.d(NewHouseMyCustomerProxy.this.getTag(), "jsonObject:", jsonObject);
					// Any respCode other than 0, or an exception while parsing, keeps the 800002
					// defaults.
					if (jsonObject.optInt("respCode") == 0) {
						JSONArray array = jsonObject.optJSONArray("respData");
						List<HouseMyCustomerVo> list = new ArrayList<HouseMyCustomerVo>();
						HouseMyCustomerVo vo = null;
						JSONObject j = null;
						for (int i = 0; i < array.length(); i++) {
							vo = new HouseMyCustomerVo();
							j = array.getJSONObject(i);
							vo.setBuildId(j.optString("buildid", ""));
							vo.setBuildName(j.optString("buildname", ""));
							// The server's keys commisiontype, daycount and safetime fill the
							// commission state, data count and save time. Every field falls back
							// to an empty string.
							vo.setCommissionState(j.optString("commisiontype",
									""));
							vo.setProgtime(j.optString("progtime", ""));
							vo.setProgtype(j.optString("progtype", ""));
							vo.setUserName(j.optString("uname", ""));
							vo.setUserTel(j.optString("utel", ""));
							vo.setCustomerid(j.optString("customerid", ""));
							vo.setDataCount(j.optString("daycount", ""));
							vo.setInvalidreason(j.optString("invalidreason", ""));
							vo.setSavetime(j.optString("safetime", ""));
							vo.setProgcolor(j.optString("progcolor", ""));
							list.add(vo);
						}
						entity.setErrorCode(0);
						entity.setData(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a caught exception as well, so each request gets exactly one
				// reply.
				Logger.d(NewHouseMyCustomerProxy.this.getTag(), "callbacking");
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				callback(entity);
			}
		});
	}

	/** 收到广播在这里通知去更新页面 */
	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Only the refresh key is handled. The entity carries error code 0 and no data, which
		// tells the page to reload rather than handing it results.
		if (GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION.equals(entity.getKey())) {
			ProxyEntity proxyEntity = new ProxyEntity();
			proxyEntity.setAction(GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION);
			proxyEntity.setErrorCode(0);
			callback(proxyEntity);
		}
	}

}
