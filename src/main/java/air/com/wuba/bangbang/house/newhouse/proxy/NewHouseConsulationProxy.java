/*
 * Loads news items for one new-house building and passes them to the owner's handler.
 * getNewConsulation appends the building id as the buildid query parameter, fills a ProxyEntity
 * with error code 800002 and its error text, and issues a GET. On success the handler turns
 * respData into NewConsulationVo items, and only a respCode of 0 swaps in error code 0 and the
 * list. Either way, exactly one callback with that same entity follows.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.newhouse.model.NewConsulationVo;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新房资讯
 * 
 */
public class NewHouseConsulationProxy extends BaseProxy {

	/**
	 * Receivers get this action for failures too; only error code 0 means the data is a list of
	 * NewConsulationVo.
	 */
	public static String GET_NEW_CONSULATION_SUCCESS = "GET_NEW_CONSULATION_SUCCESS";

	public NewHouseConsulationProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/**
	 * 获取新房咨询资讯
	 */
	public void getNewConsulation(Long buildId) {
		// The entity is final because the anonymous handler changes and sends it after this method
		// has returned.
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800002); // error code
		entity.setData(ResultCode.getError(800002));
		entity.setAction(GET_NEW_CONSULATION_SUCCESS);
		HttpClient hc = new HttpClient();
		StringBuilder builder = new StringBuilder();
		builder.append("http://house.api.example/house/newhouse/newlist?");
		// A null buildId is appended as the text "null", since StringBuilder.append(Object) writes
		// that for null.
		builder.append("buildid=").append(buildId);
		final String url = builder.toString();

		Logger.d(getTag(), "loading...", url);
		hc.get(url, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					String bodyString = new String(body, "UTF-8");
					Logger.d(NewHouseConsulationProxy.this.getTag(), bodyString);
					JSONObject jsonObject = new JSONObject(bodyString);
					// If respCode is not 0, or parsing throws, the entity keeps error code 800002
					// and the error text set above.
					if (jsonObject.optInt("respCode") == 0) {
						JSONArray array = jsonObject.optJSONArray("respData");
						List<NewConsulationVo> list = new ArrayList<NewConsulationVo>();
						NewConsulationVo vo = null;
						JSONObject j = null;
						for (int i = 0; i < array.length(); i++) {
							vo = new NewConsulationVo();
							j = array.getJSONObject(i);
							vo.setTime(j.optString("time", ""));
							// The server sends the headline under the "info" key, and it is stored
							// as the title. Missing fields become empty strings.
							vo.setTitle(j.optString("info", ""));
							list.add(vo);
						}
						entity.setErrorCode(0);
						entity.setData(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a caught exception as well, so the owner always gets one reply for
				// this request.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				callback(entity);
			}

		});
	}

}
