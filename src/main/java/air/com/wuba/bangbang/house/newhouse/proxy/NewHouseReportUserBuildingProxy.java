/*
 * Loads the buildings a customer can be reported to, filtered by the city held in
 * NewHouseData.mCityId. loadData sends a GET with that city as cityid and starts the ProxyEntity
 * at error code 800000 with no data. A respCode of 0 sets the code to 0 and the data to a
 * NewHouseVo list. Other replies keep 800000 and put a message string in data: the server's errMsg
 * if present, otherwise the 800002 text. The callback fires once per request on every path.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseData;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新房报客的楼盘列表
 * 
 */
public class NewHouseReportUserBuildingProxy extends BaseProxy {
	/**
	 * Receivers get this action on every path, so they must check the error code before treating
	 * the data as a list.
	 */
	public static final String GET_BUILDING_LIST = "get_building_list";

	public NewHouseReportUserBuildingProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/**
	 * 加载楼盘列表
	 */
	public void loadData() {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_BUILDING_LIST);
		entity.setErrorCode(800000);
		HttpClient hc = new HttpClient();
		String url = "http://house.api.example/house/newhouse/buildlist";
		RequestParams params = new RequestParams();
		// The city id is read when the request is built, so it must be set in NewHouseData before
		// loadData is called.
		params.put("cityid", NewHouseData.mCityId);
		Logger.d(getTag(), "loading...", url, params.toString());
		hc.get(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					// The body is decoded with the platform's default charset, not an explicit
					// UTF-8.
					String bodyString = new String(body);
					Logger.d(NewHouseReportUserBuildingProxy.this.getTag(), bodyString);
					JSONObject object = new JSONObject(bodyString);

					// getInt, getString and getLong are strict, so a missing respCode or item
					// field throws JSONException instead of falling back to a default.
					if (object.getInt("respCode") == 0) {
						entity.setErrorCode(0);
						ArrayList<NewHouseVo> list = new ArrayList<NewHouseVo>();
						JSONArray array = object.getJSONArray("respData");
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							NewHouseVo vo = new NewHouseVo();
							vo.setBuildname(o.getString("buildname"));
							vo.setBuildid(o.getLong("buildid"));
							vo.setArea(o.getString("area"));
							list.add(vo);
						}
						entity.setData(list);
					} else {
						// When the server gives no errMsg, the generic 800002 text is used, so
						// data is a string whenever the list is absent.
						if (object.has("errMsg"))
							entity.setData(object.getString("errMsg"));
						else
							entity.setData(ResultCode
									.getError(800002));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setData(ResultCode.getError(800002));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				// A transport failure carries the same 800002 text as a parse error, so the
				// receiver sees one generic message for both.
				entity.setData(ResultCode.getError(800002));
				callback(entity);
			}
		});
	}
}
